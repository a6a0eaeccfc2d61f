package com.melratec.game.main.page.main;

/**
 * Posted on the app bus when a game has been launched. It carries no data.
 */
public final class GameLaunchedEvent {
}
