/*
 * Plays drawable frames in a loop on one view: getInstance stores the frame ids and rate,
 * createSplashAnim binds a runnable to the view, and start, run and stop post, advance and cancel
 * it through one Handler.
 */
package com.velsarel.common;

import android.os.Handler;
import android.widget.ImageView;

/**
 * Plays a sequence of drawable frames on an ImageView, looping, on the main thread.
 */
public class AnimationsContainer {
	int[] frames;
	int fps;

	public static AnimationsContainer getInstance(int[] frames, int fps) {
		AnimationsContainer c = new AnimationsContainer();
		c.frames = frames;
		c.fps = fps;
		return c;
	}

	public FramesSequenceAnimation createSplashAnim(ImageView view) {
		return new FramesSequenceAnimation(view);
	}

	public class FramesSequenceAnimation implements Runnable {
		ImageView view;
		Handler handler = new Handler();
		int index = 0;

		FramesSequenceAnimation(ImageView view) {
			this.view = view;
		}

		public void start() {
			handler.post(this);
		}

		public void run() {
			view.setImageResource(frames[index]);
			index = (index + 1) % frames.length;
			// The delay is integer division: at fps 2 each frame stays 500 ms, above 1000 it
			// becomes 0, and fps 0 throws.
			handler.postDelayed(this, 1000 / fps);
		}

		public void stop() {
			handler.removeCallbacks(this);
		}
	}
}
