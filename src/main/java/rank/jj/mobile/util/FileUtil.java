/*
 * Reads and writes text files under the app's private files directory, falling back to bundled
 * assets when a name is not found there. Writers make sure the parent directory exists, then
 * either append or replace the content, encoding strings with the platform default charset.
 * Readers collect 1 KB chunks into a ByteBuffer and decode the joined bytes the same way. A
 * separate static CARD_RECORD handle logs card-test results; recordCard creates it lazily and
 * delCardRecordFile resets it. Failures are printed or logged and swallowed, except in
 * writeToFile(File, String), which throws.
 */
package rank.jj.mobile.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rank.jj.service.log.JJLog;

public class FileUtil {
	private static final String TAG = "FileUtil";
	/**
	 * Shared handle to record_card.txt; it is null until recordCard or delCardRecordFile assigns
	 * it, and only recordCard checks it for null.
	 */
	public static File CARD_RECORD = null;
	/**
	 * Read only by createCardRecordFile; when false, CARD_RECORD stays null and recordCard writes
	 * nothing.
	 */
	private static boolean IS_RECORD = true; // 是否记录每一次测牌

	/***
	 * 把内容添加至存放于文件fileName内
	 * 
	 * @param context
	 * @param path
	 *            如："/assets/"
	 * @param fileName
	 *            如："test"
	 * @param content
	 *            如："Hello World"
	 */
	public static void addToFile(Context context, String path, String fileName, String content) {
		JJLog.i(TAG, "addToFile, path=" + path + ", fileName=" + fileName);

		// A null content, name or context makes the call a silent no-op; a null path just means
		// the files root.
		if ((content == null) || (fileName == null) || (context == null)) {
			return;
		}

		File targetFile;

		if (path == null) {
			path = "";
		}

		// 确保目录存在
		File pathFile = new File(context.getFilesDir(), path);

		if (!pathFile.exists()) {
			boolean mkdirsSuccess = pathFile.mkdirs();
			JJLog.i(TAG, "addToFile, mkdir=" + mkdirsSuccess);
		}
		// 不存在文件，则创建
		targetFile = new File(context.getFilesDir(), path + fileName);

		// The name is joined to path by plain concatenation, so path needs a trailing '/' to put
		// the file inside pathFile: "rec/" with "a.txt" gives filesDir/rec/a.txt, but "rec" gives
		// filesDir/reca.txt.
		try {
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			// The true flag opens in append mode, so content goes after whatever the file already
			// holds.
			FileOutputStream fos = new FileOutputStream(targetFile, true);
			try {
				fos.write(content.getBytes());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 创建记录测牌的txt文档
	 */
	private static void createCardRecordFile(Context context) {
		if (IS_RECORD)
		{
			CARD_RECORD = new File(context.getFilesDir(), "record_card.txt");
			if (!CARD_RECORD.exists()) {
				try {
					CARD_RECORD.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/***
	 * 删除记录测牌的txt文档
	 */
	public static void delCardRecordFile(Context context) {
		// CARD_RECORD stays non-null after the delete, so the next recordCard skips creation and
		// FileOutputStream recreates the file when it writes.
		CARD_RECORD = new File(context.getFilesDir(), "record_card.txt");
		if (CARD_RECORD.exists()) {
			CARD_RECORD.delete();
		}
	}

	/***
	 * 删除文件
	 * 
	 * @param path
	 *            路径
	 * @param a_strFileName
	 *            待删除的文件名
	 */
	public static void delFile(Context context, String path, String a_strFileName) {
		if (JJLog.DEBUG_ON) {
			JJLog.i(TAG, "Performance | delFile IN, a_strFileName=" + a_strFileName);
		}

		// Any null argument skips the delete, but the exit log still runs; the directory is
		// created if absent before the file is checked.
		if ((path != null) && (a_strFileName != null) && (context != null)) {
			// 确保目录存在
			File pathFile = new File(context.getFilesDir(), path);

			if (!pathFile.exists()) {
				boolean mkdirsSuccess = pathFile.mkdirs();
				JJLog.i(TAG, "writeToFile, mkdir=" + mkdirsSuccess);

			}

			// 文件存在，则删除文件
			File targetFile = new File(context.getFilesDir(), path + a_strFileName);

			if (targetFile.exists()) {
				targetFile.delete();
			}
		}
		JJLog.i(TAG, "Performance | delFile OUT");
	}

	/***
	 * 从文件中取出内容，当目录存在时，则从文件目录下取文件，当目录不存在时，尝试从asset下取内容
	 * 
	 * @param filename
	 *            文件名称如："test"
	 * @return 文件内容字符串
	 */
	public static String getFileContent(Context context, String filename) {
		JJLog.i(TAG, "getFileContent, filename=" + filename);

		InputStream is;
		// The copy in the files directory wins; assets are used only when no file of that name
		// exists there.
		File targetFile = new File(context.getFilesDir(), filename);

		if (targetFile.exists()) {
			JJLog.i(TAG, "file exists");
			try {
				is = new FileInputStream(targetFile);
			} catch (Exception e) {
				e.printStackTrace();
				JJLog.e(TAG, "getFileContent OUT, Read File Error");
				return null;
			}
		} else {
			JJLog.i(TAG, "file not exists,open in assets!");
			AssetManager assetManager = context.getAssets();
			try {
				is = assetManager.open(filename);
			} catch (IOException e) {
				JJLog.e(TAG, "getFileContent OUT, Read asset Error");
				return null;
			}
		}
		// An open failure above returns null, but a read failure inside readFromStream returns an
		// empty string; the stream is closed in both cases.
		try {
			return readFromStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 从文件中取出内容，当目录存在时，则从文件目录下取文件，当目录不存在时，尝试从asset下取内容
	 * 
	 * @param filename
	 *            文件名称如："test"
	 * @param path
	 *            路径
	 * @return 文件内容字符串
	 */
	public static String getFileContent(Context context, String filename, String path) {
		JJLog.i(TAG, "getFileContent, filename=" + filename + ", path=" + path);
		// Plain concatenation: "Card/" with "a.xml" reads "Card/a.xml", and a null path becomes
		// the literal prefix "null".
		return getFileContent(context, path + filename);
	}

	/***
	 * 判断文件是否存在
	 * 
	 * @param filename
	 *            文件名称如："test"
	 * @return 文件是否存在
	 */
	public static boolean isFileExist(Context context, String filename) {
		// Starts true, so both a hit in the files directory and a successful asset open report
		// existence; only a failed asset open clears it.
		boolean bRet = true;
		JJLog.i(TAG, "isFileExist, path=" + filename);

		InputStream is;
		File targetFile = new File(context.getFilesDir(), filename);

		if (targetFile.exists()) {
			JJLog.i(TAG, "isFileExist, exist in file");
		} else {
			JJLog.i(TAG, "isFileExist, file not exists, try in assets!");
			AssetManager assetManager = context.getAssets();
			try {
				is = assetManager.open(filename);
				// 关闭失败时仍视为存在
				try {
					is.close();
					JJLog.i(TAG, "isFileExist, exist in assets!");
				} catch (IOException e) {
					JJLog.e(TAG, "isFileExist, Read asset Error");
				}
			} catch (IOException e) {
				bRet = false;
				JJLog.e(TAG, "isFileExist, Read asset Error");
			}
		}

		JJLog.i(TAG, "isFileExist, path=" + filename + ", exist=" + bRet);
		return bRet;
	}

	/***
	 * 把路径与文件内容分离
	 * 
	 * @param fullName
	 *            '/Card/cardValue.xml'
	 * @return [0]:'/Card'; [1]:'cardValue.xml'
	 */
	public static String[] parsePath(String fullName) {
		String strRet[] = new String[2];

		if (fullName != null) {
			// Example: "/Card/cardValue.xml" splits into "", "Card" and "cardValue.xml"; the empty
			// leading piece is skipped, giving "/Card" and "cardValue.xml". A bare "name" leaves
			// [0] null, and a null input leaves both elements null.
			String strAll[] = fullName.split("/");

			if (strAll.length >= 1) {
				for (int i = 0; i < strAll.length - 1; i++) {
					String strTemp = strAll[i];

					if (strTemp.length() <= 0) {
						continue;
					}

					if (strRet[0] == null) {
						strRet[0] = "/" + strTemp;
					} else {
						strRet[0] += "/" + strTemp;
					}
				}

				// String.split drops trailing empty pieces, so "a/b/" yields path "/a" and name
				// "b".
				strRet[1] = strAll[strAll.length - 1];
			}
		}

		JJLog.i(TAG, "parsePath, full=" + fullName + ", path=" + strRet[0] + ", name=" + strRet[1]);
		return strRet;
	}

	/***
	 * 从文件中读取字符串
	 * 
	 * @param file
	 *            被读取的文件
	 * @return 读取到的字符串
	 */
	public static String readFromFile(File file) {
		// Any exception, including a missing file, is swallowed and yields an empty string.
		String strRet = "";
		try {
			ByteBuffer byteBuffer = new ByteBuffer();
			byte[] abyte = new byte[1024];
			InputStream is = new FileInputStream(file);

			try {
				while (true) {
					int nReadSize = is.read(abyte);

					if (nReadSize <= 0) {
						break;
					}
					// Only the nReadSize bytes actually read are copied, because abyte is reused
					// on every pass.
					byteBuffer.addBytes(abyte, 0, nReadSize);
				}
			} finally {
				is.close();
			}
			strRet = byteBuffer.toString();
		} catch (Exception e) {
		}

		return strRet;

	}

	/***
	 * 从流中读取字符串
	 * 
	 * @param is
	 *            被读取的流
	 * @return 读取到的字符串
	 */
	public static String readFromStream(InputStream is) {
		// A read error discards everything read so far and returns the empty string; the stream is
		// not closed here, so the caller keeps ownership of is.
		String strRet = "";
		try {
			ByteBuffer byteBuffer = new ByteBuffer();
			byte[] abyte = new byte[1024];
			while (true) {
				int nReadSize = is.read(abyte);

				if (nReadSize <= 0) {
					break;
				}
				byteBuffer.addBytes(abyte, 0, nReadSize);
			}
			strRet = byteBuffer.toString();

			if (JJLog.DEBUG_ON) {
				JJLog.i(TAG, "readFromStream OUT,str = " + strRet);
			}
		} catch (Exception e) {
			e.printStackTrace();
			JJLog.e(TAG, "readFromStream, Read Error");
		}
		return strRet;
	}

	/***
	 * 向文件记录本次(第几次)测牌结果
	 * 
	 * @param str
	 *            测牌结果字符串
	 */
	public static void recordCard(String str, Context context) {
		JJLog.i("card record str is " + str);
		// Creates the handle on first use; if recording is off, CARD_RECORD stays null and the
		// write below does nothing.
		if (CARD_RECORD == null) {
			createCardRecordFile(context);
		}

		try {
			// This overload opens without append, so each call replaces the file, which then holds
			// only the latest result line.
			FileUtil.writeToFile(CARD_RECORD, str + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/***
	 * 把内容写入文件
	 * 
	 * @param path
	 *            路径，可以为null，如果为null，则在根目录下
	 * @param strFileName
	 *            文件名
	 * @param a_strFileContent
	 *            如："Hello World"
	 */
	public static void writeToFile(Context context, String path, String strFileName,
			String a_strFileContent) {
		JJLog.i(TAG, "writeToFile, path=" + path + ", fileName=" + strFileName);

		if ((a_strFileContent == null) || (strFileName == null) || (context == null)) {
			return;
		}

		if (path == null) {
			path = "";
		}

		File targetFile;

		// 确保目录存在
		File pathFile = new File(context.getFilesDir(), path);

		if (!pathFile.exists()) {
			boolean mkdirsSuccess = pathFile.mkdirs();
			JJLog.i(TAG, "writeToFile, mkdir=" + mkdirsSuccess);
		}

		targetFile = new File(context.getFilesDir(), path + strFileName);

		// 文件已存在，则删除
		if (targetFile.exists()) {
			targetFile.delete();
		}

		try {
			// Deleting and then recreating the file, together with non-append mode, fully replaces
			// any old content.
			targetFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(targetFile);
			try {
				fos.write(a_strFileContent.getBytes());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 把内容写入文件
	 * 
	 * @param file
	 *            目标文件，为null时不写入
	 * @param a_str
	 *            待写入的字符串
	 */
	public static void writeToFile(File file, String a_str) throws IOException {
		// Unlike the other writers, this one throws IOException instead of swallowing it, and it
		// does not create parent directories.
		if ((file == null) || (a_str == null)) {
			return;
		}

		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(a_str.getBytes());
		} finally {
			fos.close();
		}
	}
}
