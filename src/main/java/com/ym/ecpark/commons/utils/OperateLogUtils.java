/*
 * Collects operation records in a single file on external storage and uploads them as one batch.
 * writeRecord builds a comma-separated record on a background thread and appends it in GBK
 * encoding. The record holds the username, a fixed service target "6", IMEI, device UUID, the
 * operation code and a timestamp. uploadOperateLogRecord reads the whole file, sends it through
 * StartService.uploadOperateLog and deletes the file only when that call returns true. Both the
 * append and the read-upload-delete sequence lock on the class object, so writeRecord cannot add a
 * record between the upload's read and its delete.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.os.Environment;

import com.ym.ecpark.api.core.utils.SystemCst;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.service.StartService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OperateLogUtils {

	/**
	 * The path is fixed for the process, and every read, write and delete goes through this one
	 * file.
	 */
	private static String filePath = SystemCst.SD_CARD_TEMP_DIR + "OPERATELOG" + ".text";


	/**
	 * 追加一条操作记录到日志文件，记录之间以"#"分隔
	 */
	public static void writeRecord(final Context context, final String operateNo) {
		// When external storage is not mounted, the record is dropped rather than queued.
		if (hasSdcard()) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					String imei = SystemUtil.getIMEI(context);
					String uuid = SystemUtil.getDeviceUuid(context);
					String serviceTarget = "6";
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String operateTime = formatter.format(new Date());

					File mFile = new File(filePath);
					String str = UserSharedPreferencesBuilder.getInstance().getUsername(context)+","+serviceTarget+","+imei+","+uuid+","+operateNo+","+operateTime;
					RandomAccessFile r = null;
					// 几条记录同时写时（如欢迎页启动时的 JT002 和 JT001）依次追加，不都从文件头写起互相覆盖
					synchronized (OperateLogUtils.class) {
						try {
							// The creation time is stored only when the file is new, which is the
							// first write after each successful upload deletes it.
							if (!mFile.exists()) {
								mFile.getParentFile().mkdirs();
								mFile.createNewFile();
								IautoSharedPreferencesBuilder.getInstance().setOperateLogFileTime(context, System.currentTimeMillis());
							}

							// Example: the first record is written as
							// "user,6,imei,uuid,JT001,time" and the next as "#user,6,...", so the
							// file reads "rec1#rec2".
							if(mFile.length() > 0){
								str = "#"+UserSharedPreferencesBuilder.getInstance().getUsername(context)+","+serviceTarget+","+imei+","+uuid+","+operateNo+","+operateTime;
							}
							r = new RandomAccessFile(mFile,"rw");

							// Seeking to the current length makes this an append, because "rw"
							// mode opens at offset 0.
							r.seek(mFile.length());
							r.write(str.getBytes("gbk"));

							//保存成功
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (r != null) {
								try {
									r.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}).start();
		}
	}

	public static String readOperateRecord() {
		String line = "";
		File mFile = new File(filePath);
		RandomAccessFile r = null;
		try {
			//操作记录的record
			r = new RandomAccessFile(mFile, "r");
			// The whole file is read into one buffer sized to its length; if the file is missing,
			// the exception is printed and "" is returned.
			byte[] buf = new byte[(int) r.length()];
			r.readFully(buf);
			line = new String(buf, "gbk");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return line;
	}

	public static void deleteOperateRecord() {
		File mFile = new File(filePath);
		mFile.delete();
	}

	private static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// A read-only mount reports a different state, so it also counts as no card.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 读取记录并上传
	 */
	public static void uploadOperateLogRecord(Context context) {
		if (!OperateLogUtils.hasSdcard()) {
			return;
		}
		// Nothing is read or uploaded unless the stored remind status is true.
		boolean status = IautoSharedPreferencesBuilder.getInstance().getOperateRemindStatus(context);
		if (status) {
			synchronized (OperateLogUtils.class) {
				String records = OperateLogUtils.readOperateRecord();
				// If the upload fails, the file is kept, and its records go out on a later call
				// together with newer ones.
				if (records != null && records.length() > 0 && StartService.uploadOperateLog(context, records)) {//上传成功
					OperateLogUtils.deleteOperateRecord();
				}
			}
		}
	}
}
