/*
 * Downloads images on one background thread and puts them into ImageViews. The first addTask
 * creates the queue, a RestClient and a daemon worker. The worker takes requests in order and has
 * the client save the URL stored under "image" in the request map to the given file. It then posts
 * a UI-thread update that scales the file to w by h. close stops the worker and releases the
 * client, and a later addTask builds all of it again.
 */
package com.telvelor.health.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.telvelor.health.R;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 从服务器获取图片
 */
public class ImageFetcher {
	private float mHeight = 73;
	private Context mContext = null;
	private static final int QUEUE_SIZE = 255;
	private BlockingQueue<ImageFetchHolder> taskQueue = null;
	private Thread workingThread = null;
	private RestClient client = null;

	private class ImageFetchHolder {
		Map<String, Object> map = null;
		File imageFile = null;
		ImageView imageView = null;
		int w, h;

		public ImageFetchHolder(Map<String, Object> map, File imageFile, ImageView imageView, int w, int h) {
			this.map = map;
			this.imageFile = imageFile;
			this.imageView = imageView;
			this.w = w;
			this.h = h;
		}
	}

	public ImageFetcher(float mHeight, Context context) {
		super();
		this.mHeight = mHeight;
		mContext = context;
	}

	public ImageFetcher(Context context) {
		super();
		mContext = context;
	}

	/**
	 * 添加获取图片的任务到队列
	 * 
	 * @param map
	 * @param imageFile
	 * @param imageView
	 * @param w
	 * @param h
	 */
	public void addTask(final Map<String, Object> map, File imageFile, ImageView imageView, final int w, final int h) {
		if (taskQueue == null) {
			taskQueue = new ArrayBlockingQueue<ImageFetchHolder>(QUEUE_SIZE);

			client = RestClient.newInstanceForImageFetch(mContext);

			final BlockingQueue<ImageFetchHolder> queue = taskQueue;
			workingThread = new Thread() {
				@Override
				public void run() {
					// close() drops the queue, which ends the loop even when the interrupt was lost
					// in a download.
					while (queue == taskQueue) {
						try {
							// Blocks until a request arrives; the interrupt sent by close lands
							// here and ends the thread.
							ImageFetchHolder holder = queue.take();
							fetchImage(holder, holder.w, holder.h);
						} catch (InterruptedException ex) {
							return;
						} catch (Throwable t) {
							// Any other failure is logged and the loop moves on to the next
							// request.
							Log.e("TechWeb", "ImageFetcher - Failed to fetch image from server", t);
						}
					}
				}
			};
			workingThread.setName("Image_Fetcher");
			workingThread.setDaemon(true);
			workingThread.start();
		}
		// offer does not block: once 255 requests are waiting, further ones are dropped without
		// notice.
		taskQueue.offer(new ImageFetchHolder(map, imageFile, imageView, w, h));
	}

	public void close() {
		if (taskQueue != null) {
			taskQueue.clear();
			taskQueue = null;

			client.close();
			client = null;

			// The interrupt wakes a worker blocked in take, and join then waits for the worker to
			// exit.
			workingThread.interrupt();

			try {
				workingThread.join();
			} catch (InterruptedException e) {
			};
			workingThread = null;
		}
	}

	private void fetchImage(final ImageFetchHolder holder, final int w, final int h) {
		// close sets this to null, so a request taken just before closing is skipped.
		if (client == null) {
			return;
		}
		String url = (String) holder.map.get("image");
		if (client.saveImageToFile(url, holder.imageFile)) {
			holder.imageView.post(new Runnable() {
				@Override
				public void run() {
					holder.imageView.clearAnimation();
					Bitmap bitmap = ImageUtil.scaleBitmap(holder.imageFile.getAbsolutePath(), w, h);
					// A file that saved but does not decode shows the loading drawable instead.
					if (bitmap == null) {
						holder.imageView.setImageResource(R.drawable.loading);
					} else {
						holder.imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
