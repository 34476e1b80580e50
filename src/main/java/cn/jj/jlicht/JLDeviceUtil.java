/*
 * Gathers device facts: screen size, chipset and CPU name, core count, peak CPU clock, memory
 * figures, GLES 3 support and Build fields. Chip data comes from /proc/cpuinfo, sysfs and system
 * properties, falling back step by step to Build values. Core count and clock read sysfs first and
 * fall back to /proc/cpuinfo. The screen, memory and GLES methods use the static m_activity, so it
 * must be set before they are called.
 */
package cn.jj.jlicht;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

class JLDeviceUtil
{
	private static final String TAG = "JLDeviceUtil";

	/**
	 * Context shared by the screen, memory and GLES queries; each of them dereferences it without
	 * a null check.
	 */
	static public Activity m_activity = null;

	public static Handler m_handler = null;

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Chunk size, in chars, used by loadFileAsString.
	 */
	static final int BUFFER_SIZE = 4096;

	/**
	 * Sentinel returned by getCPUMaxFreqKHz when no frequency could be read.
	 */
	public final static int DEVICEINFO_UNKNOWN = -1;

	public static boolean isAndroidQUp()
	{
		if (JLLog.isDebugOn())
		{
			JLLog.i(TAG, "isAndroidQUp, SDK_INT = " + Build.VERSION.SDK_INT);
		}

		// True from API level 29 (Android Q) upward.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	/*
	 * 描述：获取屏幕的大小,分辨率
	 */
	public static String getScreenSize()
	{
		// Uses the current display metrics in pixels, so the result depends on orientation, for
		// example "1080x2340" in portrait.
		DisplayMetrics dm = m_activity.getResources().getDisplayMetrics();

		return String.format("%dx%d", dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Description :获取CPU型号
	 */
	public static String getChipsetModel()
	{
		String cpuName = "";
		FileReader fr = null;
		BufferedReader br = null;

		try
		{
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);

			String text = null;
			while ((text = br.readLine()) != null)
			{
				if (text.contains("Hardware"))
				{
					// The last line containing "Hardware" wins. The text after the first colon is
					// returned untrimmed, so " chip" keeps its leading space.
					cpuName = text.split(":", -1)[1];
				}
			}

			br.close();
			fr.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// An empty result from cpuinfo, including the case where reading failed, falls back to
		// Build.HARDWARE.
		if (cpuName.isEmpty())
		{
			cpuName = Build.HARDWARE;
		}

		return cpuName;
	}

	/**
	 * Description :获取CPU型号
	 */
	public static String getChipsetModelV2()
	{
		String cpuName = "";
		FileReader fr = null;
		BufferedReader br = null;

		try
		{
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);

			String text = null;
			while ((text = br.readLine()) != null)
			{
				if (text.contains("Hardware"))
				{
					cpuName = text.split(":", -1)[1];
				}
			}

			br.close();
			fr.close();
		}
		catch (IOException e)
		{
			JLLog.e(TAG, e.getMessage());
			e.printStackTrace();
		}

		// optional add system property get chip model
		JLLog.i(TAG, "cpuinfo hardware:" + cpuName);
		// Unlike getChipsetModel, system properties are tried before falling back to
		// Build.HARDWARE.
		if (cpuName == null || cpuName.isEmpty())
		{
			cpuName = getCPUFromSystemProperties();
		}

		if (cpuName == null || cpuName.isEmpty())
		{
			cpuName = Build.HARDWARE;
		}

		return cpuName;
	}

	/**
	 * Returns the first non-empty value among five properties, checked in this order:
	 * ro.soc.model, ro.board.platform, ro.product.board, ro.mediatek.platform,
	 * ro.vivo.product.platform. Returns null when all are empty.
	 */
	private static String getCPUFromSystemProperties()
	{
		@SuppressWarnings("SpellCheckingInspection") String strCpuName = getSystemProperty("ro.soc.model", "");
		JLLog.i(TAG, "ro.soc.model:" + strCpuName);
		if (strCpuName != null && !strCpuName.isEmpty())
		{
			return strCpuName;
		}

		@SuppressWarnings("SpellCheckingInspection") String board_platform = getSystemProperty("ro.board.platform", "");
		JLLog.i(TAG, "ro.board.platform:" + board_platform);
		if (board_platform != null && !board_platform.isEmpty())
		{
			return board_platform;
		}

		String product_board = getSystemProperty("ro.product.board", "");
		JLLog.i(TAG, "ro.product.board:" + product_board);
		if (product_board != null && !product_board.isEmpty())
		{
			return product_board;
		}

		@SuppressWarnings("SpellCheckingInspection") String mediatek_platform = getSystemProperty("ro.mediatek.platform", "");
		JLLog.i(TAG, "ro.mediatek.platform:" + mediatek_platform);
		if (mediatek_platform != null && !mediatek_platform.isEmpty())
		{
			return mediatek_platform;
		}

		String vivo_platform = getSystemProperty("ro.vivo.product.platform", "");
		JLLog.i(TAG, "ro.vivo.product.platform:" + vivo_platform);
		if (vivo_platform != null && !vivo_platform.isEmpty())
		{
			return vivo_platform;
		}

		return null;
	}

	/**
	 * Calls the hidden android.os.SystemProperties.get(key, def) through reflection. Any failure,
	 * such as the class or method not being found or access being denied, returns def.
	 */
	private static String getSystemProperty(String key, String def)
	{
		try
		{
			Class<?> c = Class.forName("android.os.SystemProperties");
			return (String) c.getMethod("get", String.class, String.class).invoke(null, key, def);
		}
		catch (Exception e)
		{
			return def;
		}
	}

	/**
	 * Description :获取设备型号
	 */
	public static String getDeviceModel()
	{
		// return the end-user-visible name for the end product.
		return Build.MODEL;
	}

	/**
	 * Description :获取设备指纹
	 */
	public static String getDeviceFingerprint()
	{
		// A string that uniquely identifies this build. Do not attempt to parse this value.
		return Build.FINGERPRINT;
	}

	/**
	 * Description :获取用于显示的系统版本号
	 */
	public static String getDeviceDisplay()
	{
		// A build ID string meant for displaying to the user
		return Build.DISPLAY;
	}

	/**
	 * Description :获取系统版本号ID
	 */
	public static String getDeviceSystemVerisonID()
	{
		// Either a changelist number or a label for this build.
		return Build.ID;
	}

	/**
	 * Description :获取硬件名称
	 */
	public static String getDeviceHardware()
	{
		return Build.HARDWARE;
	}

	/**
	 * Description :获取系统增量版本号
	 */
	public static String getDeviceIncremental()
	{
		// The internal value used by the underlying source control to
		// represent this build. E.g., a perforce changelist number or a git
		// hash.
		return Build.VERSION.INCREMENTAL;
	}

	/**
	 * Description :获取编译主机名
	 */
	public static String getDeviceHost()
	{
		// the name of the build machine
		return Build.HOST;
	}

	/**
	 * Description :获取系统编译时间
	 */
	public static String getDeviceBuildTime()
	{
		return String.valueOf(Build.TIME);
	}

	/**
	 * Description :获取设备制造商
	 */
	public static String getDeviceManufacturer()
	{
		// The manufacturer of the product/hardware.
		return Build.MANUFACTURER;
	}

	/**
	 * Description :获取设备Product
	 */
	public static String getDeviceProduct()
	{
		// The name of the overall product.
		return Build.PRODUCT;
	}

	// 系统版本
	public static String getSysVersion()
	{
		return Build.VERSION.RELEASE;
	}

	// SDK系统版本号
	public static int getSysSDKVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Description :获取设备的市场名称
	 */
	public static String getDeviceName()
	{
		// Runs getprop and returns the value of the first property line that mentions "market" and
		// has the lowercase Build.BRAND inside its last bracketed value. Returns "" when no line
		// matches or the process fails.
		String str = "";
		String MANUFACTURER = "";

		Process pp = null;
		BufferedReader input = null;

		try
		{
			pp = Runtime.getRuntime().exec("getprop");
			InputStream ins = pp.getInputStream();
			InputStreamReader ir = new InputStreamReader(ins);
			input = new BufferedReader(ir);
			String result = "";
			String Merk = "";

			MANUFACTURER = Build.BRAND.toLowerCase();

			while ((result = input.readLine()) != null)
			{
				// Lowercase
				String strLowerCase = result.toLowerCase();

				if (strLowerCase.contains("market"))
				{
					int iNameLength = strLowerCase.lastIndexOf(MANUFACTURER);
					int ivendorIndex = result.lastIndexOf('[');
					int iendIndex = result.lastIndexOf(']');

					// With brand "brandx", the line "[ro.product.marketname]: [BrandX Pro]" gives
					// a brand index after the last '[', so "BrandX Pro" is returned. If the brand
					// appears only in the key, the line is skipped.
					if (iNameLength > ivendorIndex && ivendorIndex < iendIndex)
					{
						Merk = result.substring(ivendorIndex + 1, iendIndex);
						str = Merk;
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (pp != null)
			{
				// Ends the getprop process even when the loop breaks early or throws.
				pp.destroy();
			}
		}

		if (str == null)
			str = "";

		return str;
	}

	/**
	 * Read the file contents as a String.
	 *
	 * @param strFile
	 *        path of the file to read
	 * @return The file contents as a String
	 * @throws Exception
	 */
	public static String loadFileAsString(String strFile) throws Exception
	{
		// A missing file throws from here. Errors during reading are only printed, and whatever
		// was read so far is returned.
		Reader reader = new FileReader(strFile);
		StringBuilder fileData = new StringBuilder();
		try
		{
			char[] buf = new char[BUFFER_SIZE];
			int numRead;
			// read returns -1 at end of file; a 0-char read just loops again.
			while ((numRead = reader.read(buf)) >= 0)
			{
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			reader.close();
		}
		return fileData.toString();
	}

	/**
	 * 获取处理器信息
	 */
	public static String getProcessor()
	{
		String str = "";

		File file;
		FileInputStream fis = null;
		InputStreamReader ir = null;
		LineNumberReader input = null;
		String result = "";

		try
		{

			file = new File("/proc/cpuinfo");
			fis = new FileInputStream(file);
			ir = new InputStreamReader(fis);
			input = new LineNumberReader(ir);

			// Stops at the first line containing "Processor" or "model name" and returns the text
			// after its first colon, trimmed. Returns "" when neither appears.
			while ((result = input.readLine()) != null)
			{
				if (result.contains("Processor"))
				{
					result = result.substring(result.indexOf(":") + 1);
					str = result.trim();
					break;
				}
				else if (result.contains("model name"))
				{
					result = result.substring(result.indexOf(":") + 1);
					str = result.trim();
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				input.close();
				ir.close();
				fis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		if (str == null)
			str = "";

		return str;
	}

	/**
	 * Tries sysfs "possible", then "present", then counts cpuN directories. Returns -1 if every
	 * source fails or a SecurityException or NullPointerException occurs.
	 */
	public static int getNumberOfCPUCores()
	{
		int cores;

		try
		{
			cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
			if (cores == -1)
			{
				cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
			}
			if (cores == -1)
			{
				cores = getCoresFromCPUFileList();
			}
		}
		catch (SecurityException ignored)
		{
			cores = -1;
		}
		catch (NullPointerException ignored)
		{
			cores = -1;
		}
		return cores;
	}

	/**
	 * Only the first line of the file is parsed. A failure to open or read it returns -1.
	 */
	private static int getCoresFromFileInfo(String strPath)
	{
		InputStream is = null;

		try
		{
			is = new FileInputStream(strPath);
			BufferedReader buf = new BufferedReader(new InputStreamReader(is));
			String fileContents = buf.readLine();
			buf.close();

			return getCoresFromFileString(fileContents);
		}
		catch (IOException e)
		{
			return -1;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					// ignored
				}
			}
		}
	}

	/**
	 * Accepts only a range that starts at 0, so "0-7" gives 7 + 1 = 8 cores. Lists such as "0-3,5"
	 * or a single "0" give -1.
	 */
	public static int getCoresFromFileString(String str)
	{
		if (str == null || !str.matches("0-[\\d]+$"))
			return -1;
		return Integer.parseInt(str.substring(2)) + 1;
	}

	/**
	 * Matches "cpu" followed only by digits, such as cpu0 or cpu12, and also bare "cpu". Names
	 * like cpufreq and cpuidle are rejected.
	 */
	private static final FileFilter CPU_FILTER = new FileFilter()
	{
		@Override
		public boolean accept(File pathname)
		{
			String path = pathname.getName();
			// accepts "cpu" followed only by digits
			if (path.startsWith("cpu"))
			{
				for (int i = 3; i < path.length(); i++)
				{
					if (!Character.isDigit(path.charAt(i)))
					{
						return false;
					}
				}
				return true;
			}
			return false;
		}
	};

	private static int getCoresFromCPUFileList()
	{
		// Counts the per-core entries in the cpu directory, so cpu0..cpu7 gives 8.
		return new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
	}

	/**
	 * Returns the highest cpuinfo_max_freq among all cores, in kHz. Unreadable or unparsable core
	 * files are skipped. If none yields a value, the "cpu MHz" line in /proc/cpuinfo is used
	 * instead.
	 */
	public static int getCPUMaxFreqKHz()
	{
		int maxFreq = DEVICEINFO_UNKNOWN;

		try
		{
			// The core count is recomputed on each pass. If it is -1, the loop does not run and
			// only the /proc/cpuinfo fallback applies.
			for (int i = 0; i < getNumberOfCPUCores(); i++)
			{
				String filename = String.format("/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", i);

				File cpuInfoMaxFreqFile = new File(filename);

				if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead())
				{
					byte[] buffer = new byte[128];
					FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);

					try
					{
						@SuppressWarnings("unused") int bytesRead = stream.read(buffer);
						int endIdx = 0;

						// Keeps the leading digits only, so "1804800\n" parses to 1804800 kHz.
						while (Character.isDigit(buffer[endIdx]) && endIdx < buffer.length)
						{
							endIdx++;
						}

						String str = new String(buffer, 0, endIdx);
						int freqBound = Integer.parseInt(str);

						if (freqBound > maxFreq)
						{
							maxFreq = freqBound;
						}
					}
					catch (NumberFormatException e)
					{
						// Fall through and use /proc/cpuinfo.
					}
					finally
					{
						stream.close();
					}
				}
			}
			// Reached only when no core file gave a value.
			if (maxFreq == DEVICEINFO_UNKNOWN)
			{
				FileInputStream stream = new FileInputStream("/proc/cpuinfo");

				try
				{
					int freqBound = parseFileForValue("cpu MHz", stream);
					// For "cpu MHz : 1800.000", parseFileForValue returns 1800 (the digits before
					// the dot), which becomes 1800000 kHz. A miss returns -1, which becomes -1000
					// and stays below the -1 sentinel.
					freqBound *= 1000; // MHz -> kHz

					if (freqBound > maxFreq)
					{
						maxFreq = freqBound;
					}
				}
				finally
				{
					stream.close();
				}
			}
		}
		catch (IOException e)
		{
			maxFreq = DEVICEINFO_UNKNOWN; // Fail
		}

		return maxFreq;
	}

	/**
	 * Reads at most the first 1024 bytes and checks whether textToMatch starts a line. The first
	 * full match hands off to extractValue at the end of the matched text; no match returns -1.
	 */
	private static int parseFileForValue(String textToMatch, FileInputStream stream)
	{
		byte[] buffer = new byte[1024];

		try
		{
			int length = stream.read(buffer);

			for (int i = 0; i < length; i++)
			{
				// Line starts are position 0 and the byte after each newline.
				if (buffer[i] == '\n' || i == 0)
				{
					if (buffer[i] == '\n')
					{
						i++;
					}

					for (int j = i; j < length; j++)
					{
						int textIndex = j - i;

						//Text doesn't match query at some point.
						if (buffer[j] != textToMatch.charAt(textIndex))
						{
							break;
						}
						//Text matches query here.
						if (textIndex == textToMatch.length() - 1)
						{
							return extractValue(buffer, j);
						}
					}
				}
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (NumberFormatException ex)
		{
			ex.printStackTrace();
		}

		return -1;
	}

	/**
	 * Scans forward on the current line for the first run of digits and parses it, so " :
	 * 1800.000" gives 1800. Returns -1 if the line ends first.
	 */
	private static int extractValue(byte[] buffer, int pos)
	{
		while (pos < buffer.length && buffer[pos] != '\n')
		{
			if (Character.isDigit(buffer[pos]))
			{
				int start = pos;

				pos++;

				while (pos < buffer.length && Character.isDigit(buffer[pos]))
				{
					pos++;
				}

				String str = new String(buffer, start, pos - start);
				return Integer.parseInt(str);
			}
			pos++;
		}

		return -1;
	}

	/**
	 * 获取系统总内存大小 Byte=B M= b/1024/1024
	 */
	public static float getTotalMemory()
	{
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) m_activity.getSystemService(Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(memoryInfo);
		// Total RAM in bytes, widened to float.
		return memoryInfo.totalMem;
	}

	/**
	 * 获取系统剩余内存大小
	 */
	public static float getSystemFreeMemory()
	{
		if (JLLog.isDebugOn())
		{
			JLLog.i(TAG, "getAvailableMemory IN");
		}

		ActivityManager activityManager = (ActivityManager) m_activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(minfo);

		if (JLLog.isDebugOn())
		{
			JLLog.i(TAG, "getAvailableMemory=" + Formatter.formatFileSize(m_activity, minfo.availMem));
		}

		// Available RAM in bytes as reported by MemoryInfo.availMem, widened to float.
		return minfo.availMem;
	}

	/**
	 * 获取系统内存占用率
	 */
	public static float getSystemMemoryUseRate()
	{

		if (JLLog.isDebugOn())
		{
			JLLog.i(TAG, "getSystemUseRate IN");
		}

		ActivityManager activityManager = (ActivityManager) m_activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		// Fraction in use, from 0 to 1: with 2 GB available out of 8 GB, the result is 1 - 0.25 =
		// 0.75.
		float useRate = 1 - (float) mi.availMem / mi.totalMem;
		if (JLLog.isDebugOn())
		{
			JLLog.i(TAG, "getSystemUseRate=" + useRate);
		}

		return useRate;
	}

	/**
	 * 是否支持GLES3.0
	 */
	public static boolean isSupportGLES3()
	{
		ActivityManager activityManager = (ActivityManager) m_activity.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 stands for GLES
		// 3.0 and 0x30002 (3.2) also passes.
		boolean bSupport = (info.reqGlEsVersion >= 0x30000);

		if (JLLog.isDebugOn())
		{
			JLLog.i(TAG, "hecan gles version " + info.reqGlEsVersion);
		}

		return bSupport;
	}
}
