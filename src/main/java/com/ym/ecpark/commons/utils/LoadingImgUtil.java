/*
 * Loads bitmaps by URL through an on-disk cache keyed by the URL's last path segment.
 * getImageForNet reads the cached file under savePath when external storage is mounted and falls
 * back to downloading; a download decodes the stream and passes the bitmap to saveBmpToSd, which
 * writes it as JPEG on a new thread when more than FREE_SD_SPACE_NEEDED_TO_CACHE KB is free. Read
 * and download failures are printed and produce null.
 */
package com.ym.ecpark.commons.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class LoadingImgUtil
{
	/**
	 * Holds the result of the most recent isSDExist call.
	 */
	public static boolean sdCardExist;
	/**
	 * 缓存所需的最小空闲空间(KB)
	 */
	public static long FREE_SD_SPACE_NEEDED_TO_CACHE = 100;
    /**
     * Chunk size in bytes for reading cached files.
     */
    public static final int BUFFER_SIZE = 8192;

	public static Bitmap getImageForNet(String url, String savePath)
	{
		Bitmap bit;
		if (isSDExist())
		{
			// A missing or undecodable cache file gives null here, which triggers a download that
			// also rewrites the cache file.
			bit = getImageDrawable(url, savePath);
			if (bit == null)
			{
				bit = getImageForUrl(url, savePath);
			}
		}
		else
		{
			bit = getImageForUrl(url, savePath);
		}
		return bit;
	}

	/**
	 * Downloads only when storage is not mounted; with storage mounted it returns null without
	 * touching the network or the cache.
	 */
	public static Bitmap getImageForNetNotLocation(String url, String savePath)
	{
		Bitmap bit = null;
		if (!isSDExist())
		{
			bit = getImageForUrl(url, savePath);
		}
		return bit;
	}

	/**
	 * Reads the cache only; null when storage is unmounted or the file is missing or undecodable.
	 */
	public static Bitmap getImageForLocation(String url, String savePath)
	{
		Bitmap bit = null;
		if (isSDExist())
		{
			bit = getImageDrawable(url, savePath);
		}
		return bit;
	}


	/**
	 * 判断SD卡是否存在
	 *
	 * @return
	 */
	public static boolean isSDExist()
	{
		// Only MEDIA_MOUNTED counts, so a read-only mount is treated as absent.
		sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		return sdCardExist;
	}

	/**
	 * 计算剩余空间(KB)
	 *
	 * @return
	 */
	public static long freeSpaceOnSd()
	{
		long sdFreeKB = 0;
		try
		{
			File path = Environment.getExternalStorageDirectory();

			if (path != null)
			{
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// Available bytes are divided into KB, e.g. 3 blocks of 4096 bytes give 12; the
				// result stays 0 when there is no path or the query fails.
				sdFreeKB = availableBlocks * blockSize / 1024;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sdFreeKB;
	}

	/**
	 * 根据url返回图片名称
	 *
	 * @param url
	 *            图片路径
	 * @return
	 */
	public static String getImageName(String url)
	{
		String imageName = "";
		if (StringUtil.isNotEmpty(url))
		{
			String[] temp = url.replaceAll("\\\\", "/").split("/");
			if (temp.length > 1)
			{
				imageName = temp[temp.length - 1];
				System.out.println("imageName = " + imageName);
			}
		}
		return imageName;
	}

	/**
	 * 从本地读取缓存的图片
	 *
	 * @param url
	 *            图片路径
	 * @param path
	 *            图片在sd卡上存放的路径
	 * @return Bitmap
	 */
	public static Bitmap getImageDrawable(String url, String path)
	{
		Bitmap bitmap = null;
		ByteArrayOutputStream outStream = null;
		InputStream in = null;
		int readLength = -1;
		String imageName = getImageName(url);
		// Without a name there is no cache file to look for, so null is returned.
		if (StringUtil.isNotEmpty(imageName))
		{
			File file = new File(path + "/" + imageName);
			if (file.exists())
			{
				try
				{
					outStream = new ByteArrayOutputStream();
					byte[] b = new byte[BUFFER_SIZE];
					in = new FileInputStream(file);
					// The whole file is buffered in memory before decoding.
					while ((readLength = in.read(b)) != -1)
					{
						outStream.write(b, 0, readLength);
					}
					byte[] data = outStream.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					outStream.flush();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						outStream.close();
						in.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * 从网络获取图片并缓存到本地
	 *
	 * @param url
	 *            图片路径
	 * @param path
	 *            图片在sd卡上存放的路径
	 * @return Bitmap
	 */
	public static Bitmap getImageForUrl(String url, String path)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		try
		{
			URL httpUrl = new URL(url);
			in = httpUrl.openStream();
			// An undecodable body gives a null bitmap, which saveBmpToSd skips.
			bitmap = BitmapFactory.decodeStream(in);
			saveBmpToSd(bitmap, url, path);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 将Bitmap对象保存到本地
	 *
	 * @param bm
	 * @param url
	 * @param savePath
	 */
	public static void saveBmpToSd(final Bitmap bm, final String url, final String savePath)
	{
		//开启线程保存到本地
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The write runs off the caller's thread, so the bitmap is returned before the
				// file exists; nothing is written when free space is at or below the threshold.
				if (bm != null && freeSpaceOnSd() > FREE_SD_SPACE_NEEDED_TO_CACHE)
				{
					String imageName = getImageName(url);
					if (StringUtil.isNotEmpty(imageName))
					{
						File file = new File(savePath + "/" + imageName);
						OutputStream outStream = null;
						try
						{
							// Creates savePath's directories on the first save.
							if (!file.getParentFile().exists())
								file.getParentFile().mkdirs();
							outStream = new FileOutputStream(file);
							// Written as JPEG at quality 100 whatever the source format, under the
							// URL's file name, so a .png name can hold JPEG data.
							bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
							outStream.flush();
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						finally
						{
							try
							{
								outStream.close();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}
}
