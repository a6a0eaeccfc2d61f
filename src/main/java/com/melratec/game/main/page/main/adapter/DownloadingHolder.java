/*
 * A list tile for one game that either opens the game or first downloads its resource package.
 * bind sets the tile's game. On a tap, a Cocos game with a resource URL that GameResourceManager
 * says needs a download is downloaded; any other game goes to the listener's onGameClick.
 * startDownload notifies the listener, marks the game as downloading, moves the progress bar from
 * FileDownloader callbacks and reports the outcome to onDownloadFinished. The listener must be set
 * before a tap, because both paths call it.
 */
package com.melratec.game.main.page.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.melratec.game.main.game.resmanager.GameResourceManager;
import com.melratec.game.main.page.main.GameListController;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.whitecells.R;

import java.io.File;

/**
 * A game tile of the nested grids. A tap opens the game, or first downloads its resources and
 * shows the progress while the game is the tracked download.
 */
public final class DownloadingHolder extends RecyclerView.ViewHolder {

    private final RecyclerView recyclerView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView countView;
    private final ProgressBar progressBar;
    /**
     * Receives game clicks and the start and end of downloads; the constructor does not set it.
     */
    GameListController.GameActionListener listener;
    /**
     * The game currently bound to this tile. Tiles are recycled, so download callbacks compare
     * this field with their own game before they touch the bar.
     */
    private GameBean game;

    public DownloadingHolder(View itemView, RecyclerView recyclerView) {
        super(itemView);
        this.recyclerView = recyclerView;
        iconView = itemView.findViewById(R.id.game_icon);
        titleView = itemView.findViewById(R.id.game_title);
        countView = itemView.findViewById(R.id.game_online_count);
        progressBar = itemView.findViewById(R.id.game_download_progress);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // H5 games open as web pages; a Cocos game fetches its resource package first.
                if (game.isCocosGame() && !TextUtils.isEmpty(game.getResourceUrl())
                        && GameResourceManager.needsDownload(game)) {
                    startDownload(game, listener);
                } else {
                    listener.onGameClick(game);
                }
            }
        });
    }

    final void bind(GameBean game, boolean showCount) {
        this.game = game;
        titleView.setText(game.getTitle());
        countView.setVisibility(showCount ? View.VISIBLE : View.GONE);
        countView.setText(String.valueOf(game.getOnline_count()));
        Glide.with(itemView.getContext()).load(game.getGame_data().getImg_square()).into(iconView);
        // The bar's visibility follows the bound game's isDownloadingShow flag, so a recycled tile
        // hides a bar left over from another game.
        progressBar.setVisibility(game.isDownloadingShow() ? View.VISIBLE : View.GONE);
    }

    public void resetProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
    }

    private void startDownload(final GameBean downloadGame, final GameListController.GameActionListener listener) {
        // The listener hears of the download, with this tile's adapter position, before the game
        // is marked and the bar is reset.
        listener.onDownloadStarted(recyclerView, getAdapterPosition(), downloadGame);
        downloadGame.setCurrentDownloading(true);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // The file is written to the game's download path, and up to 100 progress callbacks are
        // requested over the transfer.
        FileDownloader.getImpl().create(downloadGame.getResourceUrl())
                .setPath(downloadGame.getDownloadPath())
                .setCallbackProgressTimes(100)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Only while this tile still shows the game and it is still the tracked
                        // download.
                        if (game == downloadGame && downloadGame.isDownloadingShow() && totalBytes > 0) {
                            // The percentage is computed in long so the multiplication cannot
                            // overflow: 750000 of 1500000 bytes gives 75000000 / 1500000 = 50.
                            progressBar.setProgress((int) (soFarBytes * 100L / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The downloading flag is cleared even if the tile now shows another game;
                        // only the bar reset depends on which game the tile shows.
                        downloadGame.setCurrentDownloading(false);
                        if (game == downloadGame) {
                            resetProgress();
                        }
                        // Success passes the file at the download path; the error path below
                        // passes false and a null file.
                        listener.onDownloadFinished(true, downloadGame, new File(downloadGame.getDownloadPath()));
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        downloadGame.setCurrentDownloading(false);
                        if (game == downloadGame) {
                            resetProgress();
                        }
                        listener.onDownloadFinished(false, downloadGame, null);
                    }
                }).start();
    }
}
