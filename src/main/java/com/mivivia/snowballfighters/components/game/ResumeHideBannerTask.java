/*
 * Runnable that GameOverlay.advance posts to the UI thread when leaving the paused screen; it
 * turns banner placement off and then hides the banner.
 */
package com.mivivia.snowballfighters.components.game;

                class ResumeHideBannerTask implements Runnable {
                    final GameOverlay overlay;

                    ResumeHideBannerTask(GameOverlay paramGameOverlay) {
                        this.overlay = paramGameOverlay;
                    }

                    public void run() {
                        overlay.activity.placeBannerAd(false);
                        overlay.activity.hideAdBanner();
                    }
                }
