package com.melratec.game.main.game.bean;

import java.io.Serializable;

/**
 * Serializable share payload; link keeps its default unless a caller assigns another.
 */
public class ShareInfoBean implements Serializable {
    public int platform;
    public String musicId;
    public String musicName;
    public String bestScore;
    public String link = "https://play.google.com/store/apps/details?id=YOUR_APP_ID&referrer=utm_source%3D1000077";
}
