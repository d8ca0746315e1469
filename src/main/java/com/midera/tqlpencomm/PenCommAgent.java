package com.midera.tqlpencomm;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.midera.tqlpencomm.listener.OnBLEConnectListener;
import com.midera.tqlpencomm.listener.OnBLEReceiveDataListener;
import com.midera.tqlpencomm.listener.OnBLEWriteDataListener;
import com.midera.tqlpencomm.listener.OnBLEWriteDescriptorListener;
import com.midera.tqlpencomm.listener.TQLPenSignal;
import com.midera.tqlpencomm.spp.ClientThread;
import com.midera.tqlpencomm.spp.SppUtil;
import com.midera.tqlpencomm.util.BLEFileUtil;
import com.midera.tqlpencomm.util.BLELogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PenCommAgent implements
		OnBLEReceiveDataListener,
		OnBLEWriteDataListener,
		OnBLEWriteDescriptorListener {
	/**
	 * Besides tagging log lines, this string is the monitor GetInstance locks while creating the
	 * singleton.
	 */
	private static final String TAG = "PenCommAgent";
	/**
	 * The lazily created singleton; GetInstance assigns it once and returns it to every later
	 * caller.
	 */
	private static PenCommAgent pencommagent = null;
	private static Application mApplication;
	private BLEWriteData bleWriteData;
	private static final boolean IsSaveLog = false;
	/**
	 * Pen model code. It starts at 1, the pen-type reply in penNotifyCommand replaces it, and it
	 * picks the tip geometry through setPenDisTanceAndAngle. Value 2 also switches sendDot to its
	 * unfiltered branch and skips the midpoint correction in split.
	 */
	private static int mPenType = 1;

	/**
	 * True on API 21 and above (see checkSDK), where scanning goes through BLEScanner; otherwise
	 * FindAllDevices uses the legacy startLeScan path.
	 */
	private boolean isSupBle = true;

	// Scan Helps
	private BLEScanner bleScanner; // ble
	/**
	 * Set only by the legacy scan path of FindAllDevices, so stopFindAllDevices sees null until
	 * that path has run.
	 */
	private static BluetoothAdapter mBluetoothAdapter; // ble7

	/**
	 * Legacy scan results go to whatever listener FindAllDevices stored in appScanCallBack;
	 * results that arrive while it is null are dropped.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (appScanCallBack != null) {
				appScanCallBack.onScanResult(device, rssi, scanRecord);
			}
		}
	};
	private BLEScanner.OnBLEScanListener appScanCallBack = null;

	/**
	 * Holds the BluetoothGatt and its BLEGattCallback for each MAC. connect stores entries under
	 * the uppercased address, and writeData, writeDescriptor and disconnect look them up by
	 * address.
	 */
	private BLEBluetoothGattPool bleBluetoothGattPool;
	/**
	 * Static, so every path shares it. Several handlers and both connect methods call it without a
	 * null check, so setTQLPenSignalListener has to run before connecting or writing.
	 */
	private static TQLPenSignal pensignal;
	/**
	 * Filled field by field as replies arrive in penNotifyCommand, then handed whole to
	 * onReceivePenAllStatus.
	 */
	private PenStatus status = new PenStatus();

	/**
	 * getPenAllStatus sets it to 20; the reply handlers only test whether it is above zero and
	 * reset it to 0 when the status round ends.
	 */
	private int req_step = 0;
	/**
	 * Scale selector for outputForce; the default 2 passes raw force through. The sensitivity
	 * reply updates it.
	 */
	private byte mPenSensitivity = 2;
	/**
	 * Count of ten-byte offline dots from the pen's offline list reply. It is the denominator of
	 * the progress percentage and is zeroed after a successful delete.
	 */
	private int gOfflineNum = 0;
	/**
	 * Offline dots parsed so far in the current download. While it is nonzero, onReceiveData
	 * ignores live stroke packets, so they are not fed into the shared parser state. It returns to
	 * 0 when progress reaches 100 or the download is stopped.
	 */
	private int gProgressNum = 0;
	/**
	 * Whitelist database handle; each whitelist method opens the database again and assigns it
	 * here.
	 */
	private SQLiteDatabase db;
	/**
	 * When true, offline packets from GATT and SPP are dropped instead of queued.
	 * WritePenOffLineTransfer(false) and a successful stop reply set it; a transfer start and a
	 * successful upload-status reply clear it.
	 */
	private Boolean bIsStopOffline = false;

	private static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "";

	/**
	 * A no-argument Handler binds to the Looper of the thread running the constructor, so the
	 * first GetInstance call has to come from a thread with a Looper. The delayed connect-time
	 * requests and the legacy scan timeout run on that thread.
	 */
	private Handler mDelayHandler;

//	----------------Define The Global Parameters---------------------
	private double PENLEN_DISTANCE = -3.8; // Distance From the 2D sensor to Pen Tip

	/**
	 * Degrees added to the reported tip angle before AngleToOffsetX/Y take its cosine and sine;
	 * set together with PENLEN_DISTANCE.
	 */
	private int ANGLEOFFSET = 1;

	private double XDIST_PERUNIT = 1.524; // Resolution on the x-axis
	private double YDIST_PERUNIT = 1.524; // Resolution on the y-axis

	/**
	 * Angle the current tip offset was computed from; penStrokeDot compares each new angle with it
	 * to decide whether to recompute the offset.
	 */
	private int gCurAngle = 0;
	private int gInitAngle = 0;
	/**
	 * Most recent angle that stayed within 10 degrees of its predecessor; a new offset is taken
	 * only when the incoming angle is close to this one.
	 */
	private int gPAngle = 0;

	/**
	 * Set by the first zero-force coordinate packet of a stroke and cleared by the 0xFE 0x02
	 * packet. Later zero-force packets of the same stroke therefore do not repeat the pen-up
	 * handling.
	 */
	private boolean gbPenUpGot = false;

	/**
	 * Scratch frame reused for every dot. split writes the first 17 bytes (NCode layout) or 21
	 * bytes (OID4 layout), and penStrokeDot reads them back before the next packet.
	 */
	private byte[] g_CompressData = new byte[62];
	/**
	 * Book and page of the stroke's pen-down dot. sendDot drops moves whose book or page differ,
	 * and a pen-up on another page takes lastDot's position.
	 */
	private int gCurPageID = -1;
	private int gCurBookID = -1;
	private int gXYDataFormat = 0;

	/**
	 * Running timestamp stamped on every dot. The 0xFE 0x02 packet sets it, and each 0xFC packet
	 * adds its signed time-offset byte.
	 */
	private long systemTime = 0;

	/**
	 * Chooses the compressed layout: false gives the NCode grid layout, true the OID4 layout with
	 * section, owner, book and page IDs.
	 */
	private boolean bOID4 = false;

	/**
	 * Limits judgeReceiveData to one SplitDots thread. Nothing clears it, so that thread, and the
	 * realTime flag it captured when it started, loop for the life of the process.
	 */
	private boolean gbSplitThreadStart = false;
	/**
	 * Next slot judgeReceiveData writes in gSplitBuffer; it wraps from 2047 back to 0.
	 */
	private static int gSplitIndex = 0;
	/**
	 * Last slot SplitDots has parsed. It starts at -1 so that the first pass begins at slot 0.
	 */
	private int gSProcessIndex = -1;

	/**
	 * True only during getPenAllStatus. The single getters clear it, so their replies do not end
	 * that round.
	 */
	private Boolean bIsReqAllStatus = false;

	private boolean bIsMore = false;


	/**
	 * Ring of 2048 ten-byte stroke packets. GetInstance allocates each row, judgeReceiveData
	 * copies into it, and SplitDots reads behind the writer.
	 */
	private static byte[][] gSplitBuffer = new byte[2048][];
	private static byte[][] gSplitBuffer1 = new byte[50][];

	/**
	 * Tip offset in coordinate units (see AngleToOffsetX/Y), subtracted from every dot with
	 * positive coordinates in penStrokeDot.
	 */
	private double goAngleOffsetX; // pixel offset
	private double goAngleOffsetY; // pixel offset

	/**
	 * Integer part (goxa, goya) and hundredths part (goxb, goyb) of the tip offset, matching the
	 * x/fx and y/fy split of Dot.
	 */
	private int goxa;
	private int goxb;
	private int goya;
	private int goyb;

	/**
	 * gx1,gy1 and gx2,gy2 are the two previous points and gx3,gy3 the candidate, each with its
	 * 1/128 fraction folded in; gx2*2-gx1 extrapolates one step past the newest point.
	 */
	private float gx1, gx2, gx3, gy1, gy2, gy3;
	/**
	 * Extrapolated point, written back into gAbsXM/gAbsfx and gAbsYM/gAbsfy when split replaces a
	 * point.
	 */
	private float gMUpX, gMUpY;


	/*============= 笔事件相关===================*/
	private int gBID;
	/**
	 * Book, page, owner and section IDs (with gBID above), assembled from the BT OID 3.0 pen-down
	 * packet and packed into the OID4 frame of every following dot.
	 */
	private int gPID;
	private int gOID;
	private int gSID;

	/**
	 * x-half pieces of those IDs; each is combined with its y-half piece below as y times a base
	 * plus x.
	 */
	private int gxBID;
	private int gxPID;
	private int gxOID;
	private int gxSID;

	private int gyBID;
	private int gyPID;
	private int gyOID;
	private int gySID;

	/**
	 * Static flag that is true while a stroke is open. sendDot sets it on the accepted pen-down
	 * dot and clears it on an accepted pen-up, and a pen-down packet in split also clears it.
	 */
	private static boolean firstDot = false;

	/**
	 * gAbsX and gAbsY hold the absolute position from the pen-down packet. gAbsXM/gAbsYM are the
	 * current position after a packet's delta, and gAbsfx/gAbsfy the fraction in 1/128 steps.
	 */
	private int gAbsX;
	private int gAbsXM;
	private int gAbsfx;

	private int gAbsY;
	private int gAbsYM;
	private int gAbsfy;

	/**
	 * Angles of the dots in the open stroke; cleared whenever sendDot closes a stroke.
	 */
	private ArrayList<Integer> dotAngleList = new ArrayList<>();

	private boolean isHaveUpDot = false;  // 是否已经下过一次笔

	/**
	 * Latest dot emitted with force in the open stroke. It positions a pen-up that lands on
	 * another page and ends the stroke when a new pen-down packet arrives first. Set to null on
	 * pen-up.
	 */
	private Dot lastDot = null;

	private Dot tmpDot;

	/*============= 从左上走矩形的dot相关===================*/
	private int active = 0;
	/**
	 * Sliding window for the move filter in sendDot. Index 0 is a reference point, active indexes
	 * the newest candidate, and the window is cleared when a stroke closes.
	 */
	private LinkedList<Dot> dotList = new LinkedList<>();


	private int color;

	/**
	 * m_x0/m_y0 is the position the move filter measures distances from; m_x1/m_y1 and m_x2/m_y2
	 * are the middle and newest window points of the angle test.
	 */
	private float m_x0;
	private float m_y0;
	private float m_x1;
	private float m_y1;

	private float m_x2;
	private float m_y2;

	/**
	 * Counts pen-up dots rejected for lying more than 4 units from the window head; it wraps back
	 * to 0 on the third.
	 */
	private int bIsUp = 0;  // 记录笔的状态

	/**
	 * Distance of a held-back jump, so the next move still runs the full jump checks even when its
	 * own step is small.
	 */
	private double tmpDis = 0;

	/**
	 * MAC of the latest connect; every command write and the no-argument isConnect target this
	 * address.
	 */
	private static String curMac;

	int i = 0;


	/**
	 * 队列，存放 offline 数据
	 */
	private ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

	private PenCommAgent(Application mApplication) {
		PenCommAgent.mApplication = mApplication;

		// The scan path is decided once here and not re-evaluated later.
		isSupBle = checkSDK();

		initPool();

		mDelayHandler = new Handler();

		// Applies the geometry for the default type 1 (distance -3.8, offset 1) until the pen
		// reports its type.
		setPenDisTanceAndAngle(mPenType);

		// Starts the single consumer of the offline queue, which loops for the life of the
		// process.
		Thread offilneThread = new Thread(offLine);
		offilneThread.start();
	}


	/**
	 * Double-checked creation. The Application is used only on the first call; later calls return
	 * the existing agent and ignore their argument.
	 */
	public static PenCommAgent GetInstance(Application mTQLApplication) {
		if (pencommagent == null) {
			synchronized (TAG) {
				if (pencommagent == null) {
					pencommagent = new PenCommAgent(mTQLApplication);

					// Each ring slot gets its ten-byte row here; judgeReceiveData copies bytes
					// into these rows rather than storing new arrays.
					for (int i = 0; i < 2048; i++) {
						gSplitBuffer[i] = new byte[10];
					}
					for (int i = 0; i < 50; i++) {
						gSplitBuffer1[i] = new byte[10];
					}
				}
			}
		}
		return pencommagent;
	}

	private void initPool() {
		bleBluetoothGattPool = new BLEBluetoothGattPool();
	}


	/**
	 * KITKAT_WATCH is API 20, so this is true from API 21 on.
	 */
	private static boolean checkSDK() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
	}


	// Sets the XY data format; 0 and 2 merge book/page into absolute coordinates
	public void setXYDataFormat(int format) {
		BLELogUtil.d(TAG, "------setXYDataFormat-----");
		// penStrokeDot reads this for every dot. Format 2 first merges like format 0, then
		// re-splits x and y into cells 315 wide and 309 tall (221+94 and 217+92) and numbers those
		// cells into BookID and PageID.
		gXYDataFormat = format;
	}


	/**
	 * 设置distance和oAngles参数
	 * @param penType 笔的类型
	 */
	public void setPenDisTanceAndAngle(int penType){
		// Types 0 and 3 get distance 3.3641 and offset 17; 1, 2 and any other value get -3.8 and
		// 1. The current tip offset is recomputed only when penStrokeDot next starts a stroke or
		// sees a stable angle change.
		switch (penType) {
			case 0:
				PENLEN_DISTANCE =3.3641;
				ANGLEOFFSET = 17;
				break;
			case 1:
				PENLEN_DISTANCE = -3.8;
				ANGLEOFFSET = 1;
				break;
			case 2:
				PENLEN_DISTANCE = -3.8;
				ANGLEOFFSET = 1;
				break;
			case 3:
				PENLEN_DISTANCE =3.3641;
				ANGLEOFFSET = 17;
				break;
			default:
				PENLEN_DISTANCE = -3.8;
				ANGLEOFFSET = 1;
				break;
		}
	}


	/**
	 * judgeReceiveData takes the stroke notifications for the SplitDots thread, and command
	 * replies are decoded at once. Offline packets are only hex-formatted and queued, so the
	 * offLine thread parses them in arrival order.
	 */
	@Override
	public void onReceiveData(BluetoothGattCharacteristic characteristic) {
		UUID uuid = characteristic.getUuid();
		byte[] data = characteristic.getValue();

		if (uuid.equals(Constants.STROKE_NOTIFY_CHAR_UUID)) {

			// Live packets are skipped while an offline download is counting progress, because
			// both paths would otherwise feed the same parser state.
			if (gProgressNum == 0){
				judgeReceiveData(data, data.length, true);
			}

		} else if (uuid.equals(Constants.COMMAND_NOTIFY_CHAR_UUID)) {
			penNotifyCommand(data);
		}else if (uuid.equals(Constants.OFFLINE_NOTIFY_CHAR_UUID)){

			// After a stop (bIsStopOffline true), late offline packets are discarded rather than
			// queued.
			if (!bIsStopOffline){
				queue.add(logOriginData(data));
			}
		}
	}



	/*------------------------------
	Parse one queued offline data string
------------------------------*/
	private void splitOfflineData(String originstring) {
		// logOriginData gives "" for a packet of no whole dots: nothing to parse
		if (originstring.isEmpty()) {
			return;
		}
		// Reverses logOriginData: each space-separated token is read as base 16 and narrowed to a
		// byte, so "fc" gives -4. Integer.parseInt throws NumberFormatException on a token that is
		// not hex, and nothing here catches it.
		String[] strBuf = originstring.split(" ");
		int len = strBuf.length;

		int[] tmpInt = new int[len];

		byte[] tmpByte = new byte[len];
		for (int i = 0; i < len; i++) {
			tmpInt[i] = Integer.parseInt(strBuf[i], 16);
			tmpByte[i] = (byte) tmpInt[i];
		}

		// Progress counts ten-token dots against the pen's total. Example: with gOfflineNum 50, a
		// 20-token string adds 2 dots, and gProgressNum 2 gives (2/50)*100 = 4 percent; the cast
		// to int truncates toward zero.
		if (pensignal != null && gOfflineNum > 0){
			gProgressNum += (len / 10);
			int progress = (int) (((float) gProgressNum / (float) gOfflineNum) * 100);

			Log.i(TAG,"gOfflineNum="+gOfflineNum+",gProgressNum="+gProgressNum+",progress="+progress);

			pensignal.onReceiveOfflineProgress(progress);

			// Reaching 100 resets the counter, which also lets onReceiveData accept live stroke
			// packets again.
			if (progress >= 100){
				gProgressNum = 0;
			}
		}

		// Each ten-byte group is parsed as a dot with realTime false, so the finished dots go to
		// onReceiveOfflineStrokes.
		if (len % 10 == 0) {

			for (int i = 0; i < len / 10; i++)
			{
				byte[] data = new byte[10];
				System.arraycopy(tmpByte, i * 10, data, 0, 10);

				split(data, false);
			}
		}
	}



	/*------------------------------
	Get DELTA & Create Buffer to Parser
PenEvent Command Received from DA Pen
------------------------------*/
	private void judgeReceiveData(byte[] indata, int inlen, Boolean realTime) {

		// A notification whose length is not a multiple of ten is dropped whole; otherwise each
		// ten-byte group takes the next ring slot.
		if (inlen % 10 == 0) {

			for (int x = 0; x < inlen / 10; x++) {
				byte[] tmpByte = new byte[10];
				System.arraycopy(indata, x * 10, tmpByte, 0, 10);

				for (int y = 0; y < 10; y++) {
					gSplitBuffer[gSplitIndex][y] = tmpByte[y];
				}

				// Wraps the write index: after slot 2047 the next group goes to slot 0.
				if (gSplitIndex < 2048 - 1) {
					gSplitIndex++;
				} else {
					gSplitIndex = 0;
				}

				// The parser thread starts on the first group ever received and keeps that call's
				// realTime for good. The 5 ms sleep lets the writer get ahead before the first
				// pass.
				if (!gbSplitThreadStart) {
					Runnable splitRun = new Runnable() {
						@Override
						public void run() {
							Boolean _isRealTime = realTime;
							try {
								Thread.sleep(5);
								SplitDots(_isRealTime);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					};

					Thread thSpiltTmp = new Thread(splitRun);
					thSpiltTmp.start();

					gbSplitThreadStart = true;
				}
			}
		}
	}

	/**
	 * 分割笔事件
	 *
	 * @param realtime
	 * @throws InterruptedException
	 */
	private void SplitDots(Boolean realtime) throws InterruptedException {

		// Polls every 5 ms. It snapshots gSplitIndex, parses every slot between the last processed
		// one and the snapshot (wrapping past 2047), then records the snapshot minus one as
		// processed. Example: processed index 2045 and write index 3 parse slots 2046, 2047, 0, 1
		// and 2, leaving the processed index at 2. If the writer gets 2048 or more slots ahead
		// between polls, unparsed slots are overwritten.
		while (1 > 0) {

			if (gSplitIndex != gSProcessIndex + 1) {

				int iLen = gSplitIndex;

				if (iLen > gSProcessIndex + 1) {
					for (int i = gSProcessIndex + 1; i < iLen; i++) {
						split(gSplitBuffer[i], realtime);
					}
				} else {
					for (int i = gSProcessIndex + 1; i < 2048; i++) {
						split(gSplitBuffer[i], realtime);
					}
					for (int i = 0; i < iLen; i++) {
						split(gSplitBuffer[i], realtime);
					}
				}
				gSProcessIndex = iLen - 1;
			}
			Thread.sleep(5);
		}
	}



	/**
	 * 收到的数据,格式化为16进制的字符串
	 * @param data
	 */
	private String logOriginData(byte []data){

		// Each byte becomes lowercase hex without zero padding, with single spaces between all
		// values, so bytes 0xFC, 0x05 print as "fc 5". A length that is not a multiple of ten
		// yields an empty string, which splitOfflineData skips.
		int len = data.length;
		String originString = "";
		if (len % 10 == 0){
			for (int i = 0; i < len / 10; i ++){
				byte[] tmpByte = new byte[10];
				System.arraycopy(data, i * 10, tmpByte, 0, 10);

				String b0 = Integer.toHexString(tmpByte[0] & 0xFF);
				String b1 = Integer.toHexString(tmpByte[1] & 0xFF);
				String b2 = Integer.toHexString(tmpByte[2] & 0xFF);
				String b3 = Integer.toHexString(tmpByte[3] & 0xFF);
				String b4 = Integer.toHexString(tmpByte[4] & 0xFF);
				String b5 = Integer.toHexString(tmpByte[5] & 0xFF);
				String b6 = Integer.toHexString(tmpByte[6] & 0xFF);
				String b7 = Integer.toHexString(tmpByte[7] & 0xFF);
				String b8 = Integer.toHexString(tmpByte[8] & 0xFF);
				String b9 = Integer.toHexString(tmpByte[9] & 0xFF);
				if (i > 0){
					originString += " ";
				}

				originString += b0 + " " + b1 + " " + b2 + " " + b3 + " " + b4 +
						" " + b5 + " " + b6 + " " + b7 + " " + b8 + " " + b9;
			}
		}
		Log.e(TAG, "offline data is " + originString);
		return originString;
	}

	/*------------------------------
  Parser Dot @10Bytes
  ------------------------------*/

	private void split(byte[] data, Boolean realTime) {

		// Parses one ten-byte packet and updates the shared position state. For a validated packet
		// it builds g_CompressData and passes it to penStrokeDot.
		String type = "";

		String strData = Integer.toHexString(data[0] & 0xFF) + " " + Integer.toHexString(data[1] & 0xFF) + " "
				+ Integer.toHexString(data[2] & 0xFF) + " " + Integer.toHexString(data[3] & 0xFF) + " "
				+ Integer.toHexString(data[4] & 0xFF) + " " + Integer.toHexString(data[5] & 0xFF) + " "
				+ Integer.toHexString(data[6] & 0xFF) + " " + Integer.toHexString(data[7] & 0xFF) + " "
				+ Integer.toHexString(data[8] & 0xFF) + " " + Integer.toHexString(data[9] & 0xFF);

		byte tmpTimeOffset = 0;
		short tForce = 0;
		short angle = 0;
		byte ct = 0;

		boolean bValidate = false;

		// The first byte picks the packet kind: 0xFC carries coordinates and 0xFE carries pen
		// events. Any other lead byte leaves bValidate false and emits nothing.
		switch (data[0] & 0xFF) {
			case 0xFC: { // NCode Data Packet 	 252

				tmpTimeOffset = (byte) (data[1] & 0xFF);
				// Byte 1 stays signed, so 0x05 adds 5 to systemTime while 0x85 subtracts 123.
				systemTime = systemTime + ((long) tmpTimeOffset);

				// The high nibble of byte 2 picks the code format. The 0x60 and 0xa0 formats carry
				// coordinate deltas; the others carry some of the fields or none.
				if ((data[2] & 0xf0) == 0x60) { // 2D OID 3.0

					bValidate = true;

					bOID4 = false;

					// Bit 2 of byte 2 is the sign of the X delta, and its 8-bit size spans the low
					// 2 bits of byte 2 and the top 6 of byte 3. Example: bytes 0x65, 0x08 give
					// (1<<6)+(0x08>>2) = 66, so gAbsXM = gAbsX + 66. The delta is applied to the
					// pen-down base, not to the previous dot.
					if ((data[2] & 4) == 0x4) {
						gAbsXM = gAbsX + ((data[2] & 3) << 6) + ((data[3] & 0xfc) >> 2);
					} else if ((data[2] & 4) == 0x0) {
						gAbsXM = gAbsX - (((data[2] & 3) << 6) + ((data[3] & 0xfc) >> 2));
					}

					// The 7-bit X fraction comes from the low 2 bits of byte 3 and the top 5 of
					// byte 4, counted in 1/128 steps.
					gAbsfx = ((data[3] & 3) << 5) + ((data[4] & 0xf8) >> 3);

					if ((data[4] & 4) == 0x4) {
						gAbsYM = gAbsY + ((data[4] & 3) << 6) + ((data[5] & 0xfc) >> 2);
					} else if ((data[4] & 4) == 0x0) {
						gAbsYM = gAbsY - (((data[4] & 3) << 6) + ((data[5] & 0xfc) >> 2));
					}

					gAbsfy = ((data[5] & 3) << 5) + ((data[6] & 0xf8) >> 3);

					// Angle is 9 bits (0 to 511) and force 10 bits (0 to 1023), both straddling
					// byte boundaries; byte 9 is the packet counter.
					angle = (short) (((data[6] & 7) << 6) + ((data[7] & 0xfc) >> 2));
					tForce = (short) (((data[7] & 3) << 8) + (data[8] & 0xFF));
					ct = data[9];

					// gbPenUpGot limits this marking to the first zero-force packet of the stroke.
					if (tForce == 0) {
						if (!gbPenUpGot) { // Convert the Last Dot to PenUp Status
							gbPenUpGot = true;
							type = "";
						}
					} else {
						type = "";
					}
				}

				else if ((data[2] & 0xf0) == 0x70) { // 2D OID 2.0
					// Only angle, force and counter are decoded; the position stays wherever the
					// last coordinate packet left it.
					bValidate = true;

					bOID4 = false;

					ct = data[9];
					angle = (short) (((data[6] & 7) << 6) + ((data[7] & 0xfc) >> 2));
					tForce = (short) (((data[7] & 3) << 8) + (data[8] & 0xFF));
				}

				else if ((data[2] & 0xf0) == 0x40) { // BT OID 4
					// The 0x40 and 0x80 formats decode no fields and are emitted with the current
					// shared position; 0x80 also switches to the OID4 layout.
					bValidate = true;
					bOID4 = false;

				}

				else if ((data[2] & 0xf0) == 0x80) { // BT OID 1.0
					bValidate = true;
					bOID4 = true;
				}

				else if ((data[2] & 0xf0) == 0xa0) { // BT OID 3.0
					// Same bit layout as the 0x60 branch, but the dot is framed in the OID4
					// layout.
					bValidate = true;
					bOID4 = true;

					if ((data[2] & 4) == 0x4) {
						gAbsXM = gAbsX + ((data[2] & 3) << 6) + ((data[3] & 0xfc) >> 2);
					} else if ((data[2] & 4) == 0x0) {
						gAbsXM = gAbsX - (((data[2] & 3) << 6) + ((data[3] & 0xfc) >> 2));
					}

					gAbsfx = ((data[3] & 3) << 5) + ((data[4] & 0xf8) >> 3);

					if ((data[4] & 4) == 0x4) {
						gAbsYM = gAbsY + ((data[4] & 3) << 6) + ((data[5] & 0xfc) >> 2);
					} else if ((data[4] & 4) == 0x0) {
						gAbsYM = gAbsY - (((data[4] & 3) << 6) + ((data[5] & 0xfc) >> 2));
					}

					gAbsfy = ((data[5] & 3) << 5) + ((data[6] & 0xf8) >> 3);

					angle = (short) (((data[6] & 7) << 6) + ((data[7] & 0xfc) >> 2));
					tForce = (short) (((data[7] & 3) << 8) + (data[8] & 0xFF));
					ct = data[9];

					type = tForce == 0 ? "" : "";
				}

				else if ((data[2] & 0xf0) == 0xb0) { // BT OID 1.0
					// Validated only for the first zero-force packet of a stroke, whose position
					// is extrapolated from the last two points and split back into an integer and
					// a 1/128 fraction. Example: gx1 10.0 and gx2 12.25 give 14.5, so inttmp 1450,
					// gAbsXM 14 and gAbsfx 50*128/100 = 64.
					bValidate = false;
					bOID4 = true;

					ct = data[9];
					angle = (short) (((data[6] & 7) << 6) + ((data[7] & 0xfc) >> 2));
					tForce = (short) (((data[7] & 3) << 8) + (data[8] & 0xFF));

					if (tForce < 0) {
						bValidate = true;
					}
					else if (tForce == 0) {
						type = "";
						if (!gbPenUpGot) { // Convert the Last Dot to PenUp Status
							gbPenUpGot = true;
							type = "";

							gMUpX = gx2 * 2 - gx1;
							gMUpY = gy2 * 2 - gy1;
							int inttmp = (int) (gMUpX * 100);
							gAbsXM = inttmp / 100;
							gAbsfx = (inttmp % 100) * 128 / 100;

							inttmp = (int) (gMUpY * 100);
							gAbsYM = inttmp / 100;
							gAbsfy = (inttmp % 100) * 128 / 100;

							bValidate = true;
						}
					}
				}

				else {
					// Unrecognized formats are still emitted with the current shared position.
					bValidate = true;
				}

				break;
			}
			case 0xFE: {
				switch (data[1] & 0xFF) { // PenEvent Command Received from DA Pen
					case 0x01: { // ncode pen down

						// A pen-down arriving while a stroke is still open first sends a
						// zero-force copy of lastDot through sendDot, closing that stroke before
						// the new one begins.
						if (firstDot){

							Dot downDot = new Dot();
							downDot.BookID   = lastDot.BookID;
							downDot.PageID 	 = lastDot.PageID;
							downDot.x  	  	 = lastDot.x;
							downDot.fx 	 	 = lastDot.fx;
							downDot.y   	 = lastDot.y;
							downDot.fy 	 	 = lastDot.fy;

							downDot.timelong = lastDot.timelong;
							downDot.angle 	 = lastDot.angle;
							downDot.force 	 = 0;
							sendDot(downDot, realTime);
						}
						firstDot = false;


						// Pen-down carries the absolute base. X is 14 bits from the low 6 bits of
						// byte 4 and all of byte 5; Y is 14 bits from byte 8 and the top 6 bits of
						// byte 9. Example: bytes 4 and 5 of 0x01, 0x2C give X = 256 + 44 = 300.
						// Only the top 2 bits of the Y fraction are here; the 0x02 packet supplies
						// the rest.
						if ((data[2] & 0xf0) == 0x60) { // 2D OID 3.0
							bOID4 = false;

							gAbsX = ((data[4] & 0x3f) << 8) + (data[5] & 0xff);
							gAbsfx = (data[6] & 0xfe) >> 1;

							gAbsY = ((data[8] & 0xff) << 6) + ((data[9] & 0xfc) >> 2);
							gAbsfy = (data[9] & 3) << 5;

							gAbsXM = gAbsX;
							gAbsYM = gAbsY;

							bValidate = false; // Pen Down does not need to be sent
						}
						else if ((data[2] & 0xf0) == 0x40) { // BT OID 4  = 64
							bValidate = true;
							bOID4 = false;
						}
						else if ((data[2] & 0xf0) == 0x80) { // BT OID 1.0  = 128
							bValidate = true;
							bOID4 = true;
						}
						else if ((data[2] & 0xf0) == 0xa0) { // BT OID 3.0  = 160
							// The section ID, built from two single bits (0 to 3), decides how the
							// remaining bits split. Section 3 gives a 4-bit book, 8-bit page and
							// 12-bit coordinates; sections 0 to 2 give a 10-bit book, 8-bit page
							// and 9-bit coordinates. The owner is 8 bits, gyOID*16+gxOID.
							bValidate = false;
							bOID4 = true;

							gxSID = (data[3] & 0x40) >> 6;
							gySID = data[6] & 1;

							gxOID = (data[3] & 0x3c) >> 2;
							gyOID = (data[7] & 0xf0) >> 4;

							gOID = gyOID * 16 + gxOID;
							gSID = gySID * 2 + gxSID;


							switch (gSID) {
								case 3:
									gxBID = (data[3] & 0x03);
									gyBID = (data[7] & 0x0c) >> 2;
									gxPID = (data[4] & 0xf0) >> 4;
									gyPID = ((data[7] & 0x03) << 2) + ((data[8] & 0xc0) >> 6);

									gBID = gyBID * 4 + gxBID;
									gPID = gyPID * 16 + gxPID;

									gAbsX = ((data[4] & 0x0f) << 8) + (data[5] & 0xff);
									gAbsY = ((data[8] & 0x3f) << 6) + ((data[9] & 0xfc) >> 2);
									break;
								case 0:
								case 1:
								case 2:
									gxBID = ((data[3] & 3) << 3) + ((data[4] & 0xe0) >> 5);
									gyBID = ((data[7] & 0xf) << 1) + ((data[8] & 0x80) >> 7);
									gxPID = (data[4] & 0x1e) >> 1;
									gyPID = (data[8] & 0x78) >> 3;

									gBID = gyBID * 32 + gxBID;
									gPID = gyPID * 16 + gxPID;

									gAbsX = ((data[4] & 1) << 8) + (data[5] & 0xff);
									gAbsY = ((data[8] & 7) << 6) + ((data[9] & 0xfc) >> 2);
									break;
							}

							gAbsfx = (data[6] & 0xfe) >> 1;
							gAbsfy = (data[9] & 3) << 5;

							gAbsXM = gAbsX;
							gAbsYM = gAbsY;

							bValidate = false; // Pen Down does not need to be sent
						}
						else {
							bValidate = true;
						}

						break;
					}
					case 0x02: { // System Time Received from DotCode Pen

						// Completes the Y fraction that pen-down started: the top 5 bits of byte 2
						// fill its low 5 bits, so a pen-down value of 64 plus a byte 2 of 0xF8
						// gives 64+31 = 95 of 128.
						gAbsfy = gAbsfy + ((data[2] & 0xf8) >> 3);

						angle = (short) (((data[2] & 7) << 6) + ((data[3] & 0xfc) >> 2));
						tForce = (short) (((data[3] & 3) << 8) + (data[4] & 0xFF));
						ct = data[5];

						// Clearing gbPenUpGot re-arms pen-up handling for the new stroke.
						gbPenUpGot = false;

						// Live dots are timed from the phone clock minus a parsed reference date;
						// if the parse throws, systemTime keeps the raw currentTimeMillis value.
						if (realTime){

							systemTime = System.currentTimeMillis();  // 实时获取当前时间
							SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
							String timeString = "";
							Date date;
							try {
								date = formatter.parse(timeString);
								systemTime = systemTime - date.getTime();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else{
							// Offline dots carry their own start time: bytes 6 to 9,
							// little-endian, in seconds, scaled to milliseconds. Example: 0x10,
							// 0x0E, 0, 0 gives 3600 s, so systemTime is 3,600,000.
							systemTime = (long)((data[6] & 0xFF) + ((data[7] << 8) & 0xFF00)
									+ ((data[8] << 16) & 0xFF0000) + ((data[9] << 24) & 0xFF000000));

							systemTime = systemTime * 1000;
						}

						Log.i(TAG, "" + systemTime);

						type = "";
						bValidate = true;

						break;
					}
				}

				break;
			}
		}

		Log.i(TAG, "-------bValidate-------" + bValidate + "=====Force=====" + tForce + "" + bOID4);

		// Only validated packets produce a dot; pen-down packets that only set the base produce
		// none.
		if (bValidate) {

			// 将坐标值赋给笔的xy
			int typeIndex = -1;
			// The type label is mapped to an action by hash and then equals, as a switch on a
			// String compiles. Action 2 tests the candidate point, 1 shifts the point history, and
			// 0 restarts the history at the current point.
			switch (type.hashCode()) {
				case -1908049086:
					if (type.equals("")) {
						typeIndex = 2;
					}
					break;
				case 315360137:
					if (type.equals("")) {
						typeIndex = 0;
					}
					break;
				case 315628216:
					if (type.equals("")) {
						typeIndex = 1;
					}
					break;
			}

			switch (typeIndex) {

				case 2: {
					Log.i(TAG, "" + gAbsXM + ", " + gAbsfx + ", " + gAbsYM + ", " + gAbsfy);

					// Position (0,0) means no coordinate has been set yet, so no correction is
					// tried.
					if ((gAbsXM == 0) && (gAbsYM == 0))
						break;

					gx3 = gAbsXM + ((float) gAbsfx / (float) 128);
					gy3 = gAbsYM + ((float) gAbsfy / (float) 128);

					// Pen type 2 keeps its points as measured.
					if (mPenType != 2) {

						//  通过判断前一笔锋的角度是否变化了30度,如果是，补中间点

						int firstPointsAngle = PointsAngle(gx1, gy1, gx2, gy2);
						int secondPointsAngle = PointsAngle(gx1, gy1, gx3, gy3);

						// A turn of more than 30 degrees from the previous direction replaces the
						// candidate with the extrapolated point. Example: gx1,gy1 (0,0), gx2,gy2
						// (1,0) and candidate (1,1) turn 45 degrees, so the dot becomes (2,0).
						if (AngleDifferent(firstPointsAngle, secondPointsAngle) > 30) {
							// 补一个mid点

							gMUpX = gx2 * 2 - gx1;
							gMUpY = gy2 * 2 - gy1;
							int inttmp = (int) (gMUpX * 100);
							gAbsXM = inttmp / 100;
							gAbsfx = (inttmp % 100) * 128 / 100;

							inttmp = (int) (gMUpY * 100);
							gAbsYM = inttmp / 100;
							gAbsfy = (inttmp % 100) * 128 / 100;
						} else {
							// 当前点的距离超过前两点距离的3倍时，也补一个mid点
							double lastDis = Math.sqrt((gx2 - gx1) * (gx2 - gx1) + (gy2 - gy1) * (gy2 - gy1));
							double curDis = Math.sqrt((gx3 - gx2) * (gx3 - gx2) + (gy3 - gy2) * (gy3 - gy2));

							if (curDis / lastDis > 3.0) {
								gMUpX = gx2 * 2 - gx1;
								gMUpY = gy2 * 2 - gy1;
								int inttmp = (int) (gMUpX * 100);
								gAbsXM = inttmp / 100;
								gAbsfx = (inttmp % 100) * 128 / 100;

								inttmp = (int) (gMUpY * 100);
								gAbsYM = inttmp / 100;
								gAbsfy = (inttmp % 100) * 128 / 100;
							}
						}
					}

					break;
				}
				case 1: {
					// Shifts the history: the newest point becomes the older one, and the current
					// position becomes the newest.
					gx1 = gx2;
					gy1 = gy2;
					gx2 = gAbsXM + ((float) gAbsfx / (float) 128);
					gy2 = gAbsYM + ((float) gAbsfy / (float) 128);
					break;
				}
				case 0: {
					// Restarts the history with both points at the current position, so the next
					// direction and step checks measure from here.
					gx2 = gAbsXM + ((float) gAbsfx / (float) 128);
					gy2 = gAbsYM + ((float) gAbsfy / (float) 128);
					gx1 = gx2;
					gy1 = gy2;
					break;
				}
			}

			/* --------- Generate Compressed Data ---------- */

			if (!bOID4) {
				int i = 0, j = 0;
				int tmpInt = 0;

				// NCode frame: the absolute position is folded into grid cells 221 wide and 217
				// tall, 74 cells per row. Example: X 500 and Y 300 give i 2, j 1 and cell 76, so
				// byte 1 is 0, byte 2 is 76, x is 58 and y is 83. penStrokeDot reads bytes 1 and 2
				// back as BookID and PageID.
				i = gAbsXM / 221;
				j = gAbsYM / 217;

				tmpInt = 74 * j + i;

				int tmpPageId = tmpInt / 256;
				int tmpBookId = tmpInt % 256;

				int tmpX = gAbsXM % 221;
				int tmpY = gAbsYM % 217;

				g_CompressData[0] = ct; // Counter
				g_CompressData[1] = (byte) tmpPageId;
				g_CompressData[2] = (byte) tmpBookId;
				g_CompressData[3] = (byte) tmpX; // x
				g_CompressData[4] = (byte) gAbsfx; // fx
				g_CompressData[5] = (byte) tmpY; // y
				g_CompressData[6] = (byte) gAbsfy; // fy
				// Force is stored low byte first; penStrokeDot rebuilds it as high*256+low.
				g_CompressData[7] = (byte) (tForce % 256); // zl
				g_CompressData[8] = (byte) (tForce / 256); // zh
				g_CompressData[9] = 0;
				g_CompressData[10] = 0;
				g_CompressData[11] = 0;
				g_CompressData[12] = 0;
				g_CompressData[13] = 0;
				g_CompressData[14] = 0;
				g_CompressData[15] = (byte) (angle % 256);
				g_CompressData[16] = (byte) (angle / 256);
			}
			else {
				// OID4 frame: section and book share a 16-bit field, gSID*1024+gBID, spread over
				// bytes 1 and 3, and x and y are 16-bit little-endian. Example: section 3 and book
				// 5 give 3077, stored as 12 and 5.
				int tmpInt = 0;
				tmpInt = gSID * 1024 + gBID;

				g_CompressData[0] = ct; // Counter
				g_CompressData[1] = (byte) (tmpInt / 256);
				g_CompressData[2] = (byte) gOID; // Owner
				g_CompressData[3] = (byte) (tmpInt % 256);
				g_CompressData[4] = (byte) gPID; // Pageid
				g_CompressData[5] = (byte) (gAbsXM % 256); // x
				g_CompressData[6] = (byte) (gAbsXM / 256); // x
				g_CompressData[7] = (byte) gAbsfx;
				g_CompressData[8] = (byte) (gAbsYM % 256); // y
				g_CompressData[9] = (byte) (gAbsYM / 256); // y
				g_CompressData[10] = (byte) gAbsfy;
				g_CompressData[11] = (byte) (tForce % 256); // low bit
				g_CompressData[12] = (byte) (tForce / 256);
				g_CompressData[13] = tmpTimeOffset;
				g_CompressData[14] = 0;
				g_CompressData[15] = 0;
				g_CompressData[16] = 0;
				g_CompressData[17] = 0;
				g_CompressData[18] = 0;
				g_CompressData[19] = (byte) (angle % 256); // angle
				g_CompressData[20] = (byte) (angle / 256);
				Log.i(TAG, "" + gAbsXM + ", " + gAbsfx + ", " + gAbsYM + ", " + gAbsfy);

			}
			// penStrokeDot reads the frame back immediately, before the next packet overwrites it.
			penStrokeDot(g_CompressData, realTime, bOID4);
		}
	}


	/**
	 * Direction from begin to end in whole degrees, truncated toward zero, within -180 to 180.
	 * (0,0) to (1,1) gives 45, and (0,0) to (-1,0) gives 180.
	 */
	private int PointsAngle(float beginX, float beginY, float endX, float endY){

		double radian = Math.atan2(endY - beginY, endX - beginX); //(-π ,π]
		int mAngle = (int) (radian / Math.PI * 180);

		return mAngle;
	}




	// 写数据回调
	@Override
	public void onWriteDataSuccess(BluetoothGatt gatt,
								   BluetoothGattCharacteristic characteristic,
								   int status) {
		// Every write completion reports a code: 0 on GATT_SUCCESS, otherwise the value
		// getErrorCode pairs with the first command byte. Command bytes -64 and -62 also get a
		// boolean result through onOfflineDataListCmdResult or onDownOfflineDataCmdResult.
		byte[] command = characteristic.getValue();


		int cmd = command[0];

		// 0x00表示写入成功，其它都是错误里面的定义。
		if (status == BluetoothGatt.GATT_SUCCESS) {
			pensignal.onWriteCmdResult(0);
		} else {
			int errorCode = getErrorCode(cmd, status);
			pensignal.onWriteCmdResult(errorCode);
		}



		if (command[0] == -64) { // 发送读离线命令index
			if (status == BluetoothGatt.GATT_SUCCESS) {
				pensignal.onOfflineDataListCmdResult(true);
			} else {
				pensignal.onOfflineDataListCmdResult(false);
			}
		} else if (command[0] == -62) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				pensignal.onDownOfflineDataCmdResult(true);
			} else {
				pensignal.onDownOfflineDataCmdResult(false);
			}
		}
	}

	@Override
	public void onWriteDataFailure(BLEException exception) {
	}

	@Override
	public void onWriteDescriptorSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
										 int status) {
	}

	@Override
	public void onWriteDescriptorFailure(BLEException exception) {
	}

	/**
	 * True when the platform exposes a default Bluetooth adapter.
	 */
	public boolean isSupportBluetooth() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public boolean isSupportBLE() {
		return mApplication.getPackageManager().hasSystemFeature(
				"android.hardware.bluetooth_le");

	}

	/**
	 * The && stops before isEnabled when there is no adapter.
	 */
	public boolean isBluetoothEnable() {
		return isSupportBluetooth() && BluetoothAdapter.getDefaultAdapter().isEnabled();
	}

	// is Enable Bluetooth
	public void enableBluetooth(Context context) {
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
		// context, such as the application context that init passes.
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public boolean isConnect() {
		return bleBluetoothGattPool.isConnect(curMac);
	}


	public boolean isConnect(String mac) {
		return bleBluetoothGattPool.isConnect(mac);
	}

	public void setTQLPenSignalListener(TQLPenSignal penSignal) {
		PenCommAgent.pensignal = penSignal;
	}

	public int init() {
		// Returns 0 when Bluetooth and BLE are present, 30002 when BLE is missing and 30001 when
		// Bluetooth is missing. The enable request is only launched; 0 is returned without waiting
		// for the user.
		int initStatus = 0;

		if (isSupportBluetooth()) {
			if (isSupportBLE()) {
				if (!isBluetoothEnable())
					enableBluetooth(mApplication.getApplicationContext());

				initStatus = 0;
			} else {
				 BLELogUtil.d(TAG, "No Suppert BLE");

				initStatus = 30002;
			}
		} else {
			BLELogUtil.d(TAG, "No Suppert Bluetooth");

			initStatus = 30001;
		}
		return initStatus;
	}

	/**
	 * 搜寻蓝牙笔设备
	 * @param mOnBLEScanListener
	 */
	public void FindAllDevices(BLEScanner.OnBLEScanListener mOnBLEScanListener) {
		// Ten-second default scan window.
		FindAllDevices(10000, mOnBLEScanListener);
	}

	// start Scan

	/**
	 * 搜寻蓝牙笔设备
	 * @param timeout timeout设置(单位毫秒millisecond)，会在时间内停止搜寻，在这时间内调用stopFindAllDevices也会停止搜寻
	 * @param mOnBLEScanListener
	 */
	public void FindAllDevices(int timeout, BLEScanner.OnBLEScanListener mOnBLEScanListener) {
		// The scanner is created once with the first timeout and listener; later calls replace
		// both through setters before starting. On the legacy path, a delayed stop posted to
		// mDelayHandler ends the scan after timeout milliseconds.
		if (isSupBle) {
			if (bleScanner == null) {
				bleScanner = new BLEScanner(timeout, mOnBLEScanListener);
			}
			bleScanner.setOnBLEScanListener(mOnBLEScanListener);
			bleScanner.setTimeout(timeout);
			bleScanner.startScan();
		} else {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if (mBluetoothAdapter != null) {
				 BLELogUtil.d(TAG, "Scan for Android 4.4");
				appScanCallBack = mOnBLEScanListener;
				mBluetoothAdapter.startLeScan(mLeScanCallback);

				mDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						BLELogUtil.e(TAG, "Scan TimeOut Stop");
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
					}
				}, timeout);
			}
		}
	}

	// Stop Scan
	public void stopFindAllDevices() {
		if (isSupBle) {
			if (bleScanner != null)
				bleScanner.stopScan();
		} else {
			if (mBluetoothAdapter != null)
				mBluetoothAdapter.stopLeScan(null);
		}
	}

	/**
	 * add a device to whiteList.
	 */
	public void addAdrressToWhiteList(String address) {
		// Each call opens or creates whiteList.db in the external storage root and turns off
		// synchronous disk syncing. The address is stored exactly as given, while
		// connectWithPairing looks up uppercased addresses. The handle is closed after an insert;
		// when the address is already listed, it stays open in db.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "";

		BLEFileUtil.makeRootDirectory(path);

		db = SQLiteDatabase.openOrCreateDatabase(path + "/whiteList.db", null);
		db.execSQL("PRAGMA synchronous = OFF;");

		createTable(db, true);
		if (bIsExists(db, address) == false) {
			ContentValues values = new ContentValues();
			values.put("mac", address);
			if (db != null) {
				db.insert("whiteList", null, values);
				db.close();
			}
		}
	}

	/**
	 * remove a device from whiteList.
	 */
	public void removeAdrressFromWhiteList(String address) {
		// Same database setup as addAdrressToWhiteList. Rows equal to the address are deleted and
		// the handle closed; when the address is absent, no row changes.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "";


		BLEFileUtil.makeRootDirectory(path);

		db = SQLiteDatabase.openOrCreateDatabase(path + "/whiteList.db", null);
		db.execSQL("PRAGMA synchronous = OFF;");

		createTable(db, true);
		if (bIsExists(db, address)) {
			if (db != null) {
				db.delete("whiteList", "mac = ?", new String[]{address});
				db.close();
			}
		}
	}

	/**
	 * connect a device
	 */
	public boolean connect(String macAddress) {
		// Any running scan is stopped first, and the address is uppercased to match the pool keys.
		stopFindAllDevices();

		macAddress = macAddress.toUpperCase();

		BLEGattCallback bleGattCallback = bleBluetoothGattPool.getBluetoothGattCallback(macAddress);

		if (bleGattCallback == null) {
			bleGattCallback = new BLEGattCallback();
		}
		bleGattCallback.setOnBLEConnectListener(BLEConnectListener);

		BluetoothGatt bluetoothGatt = bleBluetoothGattPool.getBluetoothGatt(macAddress);

		Log.i(TAG, "bleScanner======bluetoothGatt====" + bluetoothGatt);

		// New connection: the callback gets this agent as its write and receive listener, and it
		// is pooled only once BLEConnect returns a GATT. A null GATT reports onDisconnected and
		// returns false; an exception is only logged, and true is still returned.
		if (bluetoothGatt == null) {
			try {
				bluetoothGatt = new BLEConnect().connect(mApplication.getApplicationContext(), macAddress, bleGattCallback);

				if (bluetoothGatt == null) {
					pensignal.onDisconnected();
					return false;
				} else {
					curMac = macAddress;

					bleGattCallback.setOnBLEWriteDataListener(this);
					bleGattCallback.setOnBLEReceiveDataListener(this);

					bleBluetoothGattPool.setBluetoothGatt(macAddress, bluetoothGatt, bleGattCallback);
				}
			} catch (Exception e) {
				 Log.e(TAG, "connect gatt not null----"+e.toString());
			}
			return true;
		} else {
			// Existing GATT: curMac moves to this address and BluetoothGatt.connect() is retried,
			// returning its result, or false if it throws.
			curMac = macAddress;

			Boolean isConnect = false;
			try {
				isConnect = bluetoothGatt.connect();
			} catch (Exception e) {
				Log.e(TAG, "==connect else=="+e.toString());
			}
			return isConnect;
		}
	}

	/**
	 * connect a device, checking the whiteList first.
	 */
	public boolean connectWithPairing(String macAddress) {
		// Same flow as connect, with a whitelist gate first. An unlisted address needs
		// bleScanner.bCanConnect to approve it and is then added; without a scanner the gate is
		// skipped. A NullPointerException during the lookup is logged and the connection goes
		// ahead.
		stopFindAllDevices();

		macAddress = macAddress.toUpperCase();

		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "";


			BLEFileUtil.makeRootDirectory(path);

			db = SQLiteDatabase.openOrCreateDatabase(path + "/whiteList.db", null);
			db.execSQL("PRAGMA synchronous = OFF;");

			createTable(db, true);
			if (bIsExists(db, macAddress) == false && bleScanner != null) {
				if (bleScanner.bCanConnect(macAddress) == false) {
					pensignal.onDisconnected();
					return false;
				}
				insert(db, macAddress, true);
			}
		} catch (NullPointerException e) {
			Log.e(TAG, "query whiteList failure..."+e.toString());
		}

		BLEGattCallback bleGattCallback = bleBluetoothGattPool.getBluetoothGattCallback(macAddress);
		if (bleGattCallback == null) {
			bleGattCallback = new BLEGattCallback();
		}
		bleGattCallback.setOnBLEConnectListener(BLEConnectListener);

		BluetoothGatt bluetoothGatt = bleBluetoothGattPool.getBluetoothGatt(macAddress);
		if (bluetoothGatt == null) {
			try {
				bluetoothGatt = new BLEConnect().connect(mApplication.getApplicationContext(), macAddress, bleGattCallback);

				if (bluetoothGatt == null) {
					pensignal.onDisconnected();
					return false;
				} else {
					curMac = macAddress;

					bleGattCallback.setOnBLEWriteDataListener(this);
					bleGattCallback.setOnBLEReceiveDataListener(this);

					bleBluetoothGattPool.setBluetoothGatt(macAddress, bluetoothGatt, bleGattCallback);
				}
			} catch (Exception e) {
				Log.e(TAG, "connect gatt not null----"+e.toString());
			}
			return true;
		} else {
			curMac = macAddress;

			Boolean isConnect = false;
			try {
				isConnect = bluetoothGatt.connect();
			} catch (Exception e) {
				Log.e(TAG, "==connect else=="+e.toString());
			}
			return isConnect;
		}
	}

	private OnBLEConnectListener BLEConnectListener = new OnBLEConnectListener() {
		// Success reports onConnected and starts service discovery; setup continues in
		// onServicesDiscovered.
		@Override
		public void onConnectSuccess(BluetoothGatt gatt, int status, int newState) {
			pensignal.onConnected();

			gatt.discoverServices();

		}

		// Any failure with a gatt disconnects curMac, but onDisconnected is reported only when the
		// failing device is curMac itself, so failures of earlier addresses are not reported.
		@Override
		public void onConnectFailure(BluetoothGatt gatt, BLEException exception, int status) {
			if (gatt != null )
				disconnect(curMac);

			if (gatt != null && gatt.getDevice().getAddress().toUpperCase().equals(curMac.toUpperCase())){

				BLELogUtil.e(TAG,"onConnectFailure");
				pensignal.onDisconnected();
			}
        }

        // Stroke notifications are enabled at once, and the remaining descriptor writes and
        // requests follow 200 ms apart, since Android GATT runs one operation at a time.
        // Notifications are enabled before the requests so the replies on the command
        // characteristic are delivered. The pen type request runs last and updates mPenType and
        // the tip geometry.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

			setStrokeNotify(curMac);
			if (mDelayHandler != null){
				mDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "setCommandNotify-----");
						setCommandNotify(curMac);
					}
				}, 200);

				mDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "setOfflineNotify-----");
						setOfflineNotify(curMac);
					}
				}, 400);

				mDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ReqPenMac();
					}
				}, 600);



				mDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ReqPenBattery();
					}
				}, 800);


				mDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "ReqAdjustRTC-----");
						ReqAdjustRTC();
					}
				}, 1000);

				mDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ReqPenOffLineDataList();
					}
				}, 1200);



				mDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ReqPenType();
					}
				}, 1400);
			}
        }
    };



	/**
	 * Synchronized, so concurrent disconnect calls run one after another; the address is
	 * uppercased to match the pool keys.
	 */
	public synchronized void disconnect(String address) {
		bleBluetoothGattPool.disconnectGatt(address.toUpperCase());
	}



	public void ReqAdjustRTC() {   // 同步时间

		// Formatting and then parsing the current time drops the milliseconds. The difference from
		// a parsed reference date, in seconds, goes to setPenRtc; if either parse throws, nothing
		// is written and only the message is logged.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String dateString = formatter.format(date);

		try {

			Date dateNow = formatter.parse(dateString);
			Date d2 = formatter.parse("");
			long interval = (dateNow.getTime() - d2.getTime()) / 1000;
			setPenRtc(interval);
		} catch (Exception e) {
			Log.e(TAG, "error:" + e.getMessage());
		}
	}

	/**
	 * Each single getter first clears bIsReqAllStatus, so its reply cannot be taken as the end of
	 * a getPenAllStatus round, and then writes one request.
	 */
	public void getPenName() {
		bIsReqAllStatus = false;
		ReqPenName();
	}

	public void getPenBTFirmVersion() {
		bIsReqAllStatus = false;
		ReqPenFirmware();
	}

	public void getPenMcuFirmVersion() {
		bIsReqAllStatus = false;
		ReqMCUPenFirmware();
	}

	public void getPenMac() {
		bIsReqAllStatus = false;
		ReqPenMac();
	}

	public void getPenPowerStatus() {
		bIsReqAllStatus = false;
		ReqPenBattery();
	}

    public void getPenRtc(){
		bIsReqAllStatus = false;
        ReqPenTime();
    }

	public void getPenAutoShutDownTime() {
		bIsReqAllStatus = false;
		ReqPenAutoOffTime();
	}

	public void getPenUsedMemory() {
		bIsReqAllStatus = false;
		ReqPenUsedMem();
	}

	public void getPenAutoPowerOnMode() {
		bIsReqAllStatus = false;
		ReqPenAutoOnMode();
	}

	public void getPenBeepMode() {
		bIsReqAllStatus = false;
		ReqPenBeep();
	}

	public void getPenSensitivityConfig() {
		bIsReqAllStatus = false;
		ReqPenSensitivity();
	}

	public void getPenLedConfig() {
		bIsReqAllStatus = false;
		ReqPenLED();
	}

	public void getPenCustomerID() {
		bIsReqAllStatus = false;
		ReqCustomerID();
	}

	public void getPenType() {
		bIsReqAllStatus = false;
		ReqPenType();
	}

	public void getPenDotType() {
		bIsReqAllStatus = false;
		ReqPenDotType();
	}

	public void getPenRowDataType() {
		bIsReqAllStatus = false;
		ReqPenDataType();
	}

	public void getPenEnableLED() {
		bIsReqAllStatus = false;
		ReqPenEnableLED();
	}

	public void getPenOfflineDataList() {
		 BLELogUtil.d(TAG, "Check Pen Offline data Count...");
		bIsReqAllStatus = false;
		ReqPenOffLineDataList();
	}



	/**
	 * Blocks the calling thread for at least 1.7 s: 17 requests, each followed by a 100 ms sleep,
	 * plus the LED-enable request for types 1 and 2. The round ends in penNotifyCommand, where the
	 * LED reply delivers onReceivePenAllStatus while bIsReqAllStatus holds; the LED-enable reply
	 * also delivers it, whatever the flag.
	 */
	public void getPenAllStatus() throws Exception {
		req_step = 20;
		bIsReqAllStatus = true;
		BLELogUtil.d(TAG, "Strat Get Pen Status...");

			ReqPenName();
			Thread.sleep(100);
			ReqPenMac();
			Thread.sleep(100);
			ReqPenFirmware();
			Thread.sleep(100);

			ReqMCUPenFirmware();
			Thread.sleep(100);


			ReqCustomerID();
			Thread.sleep(100);


			ReqPenTime();
			Thread.sleep(100);

            ReqPenBattery();
			Thread.sleep(100);
			ReqPenUsedMem();
			Thread.sleep(100);

			ReqPenBeep();
			Thread.sleep(100);

			ReqPenAutoOnMode();
			Thread.sleep(100);

			ReqPenAutoOffTime();
			Thread.sleep(100);

			ReqPenSensitivity();
			Thread.sleep(100);

			ReqPenPressure();
			Thread.sleep(100);

			ReqPenType();
			Thread.sleep(100);

			ReqPenDotType();
			Thread.sleep(100);

			ReqPenDataType();
			Thread.sleep(100);

			ReqPenLED();
			Thread.sleep(100);

		if (mPenType == 1 || mPenType == 2)
			ReqPenEnableLED();
	}

	/**
	 * setPenName and setPenRtc clear bIsReqAllStatus like the getters do; the other setters write
	 * their command without touching it.
	 */
	public void setPenName(String penName) {
		bIsReqAllStatus = false;
		WritePenName(penName);
	}

    public void setPenRtc(long rtcValue){
		bIsReqAllStatus = false;
        WritePenTime(rtcValue);
    }

	public void setPenAutoPowerOnMode(Boolean enable) {
		WritePenAutoOnMode(enable);
	}

	public void setPenBeepMode(Boolean enable) {
		WritePenBeep(enable);
	}

	public void setPenAutoShutDownTime(short seconds) {
		WritePenAutoOffTime(seconds);
	}

	public void setPenFactoryReset() {
		WritePenFactoryRst();
	}

	public void setPenSensitivity(short sensitivity) {
		WritePenSensitivity(sensitivity);
	}

	public void setPenLedConfig(int config) {
		WritePenLED(config);
	}

	private void setPenCustomerId(int customerID1, int customerID2) {  // not used;
		WriteCustomerID(customerID1, customerID2);
	}

	public void setPenDotType(byte value) {
		writePenDotType(value);
	}

	public void setPenEnableLED(Boolean enable) {
		writePenEnableLED(enable);
	}

	private void setPenPointPara() {
		writePenPointPara();
	}

	public void setOTAModel() {
		writePenOTA();
	}

	public void setPenHandwritingColor(Boolean value) {
		writeChangeAppLED(value);
	}

	public void setPenConfirmRecOfflineData(boolean isYes) {
		WritePenOffLineConfirm(isYes);
	}

	public void ReqOfflineDataTransfer(boolean value) {
		 BLELogUtil.d(TAG, "Start/Stop transfer:" + value);
		WritePenOffLineTransfer(value);
	}


	public void RemoveOfflineData() {
		 BLELogUtil.d(TAG, "UpLoad Offline data Success...");
		DeleteOfflineData();
	}

	/**
	 * Does nothing when the pool has no callback for the address. A descriptor write that reports
	 * failure is routed to onWriteDescriptorFailure, which ignores it.
	 */
	public void writeDescriptor(String address, String serviceUUID, String characteristicUUID, String descriptorUUID) {
		BLEGattCallback bleGattCallback = bleBluetoothGattPool.getBluetoothGattCallback(address);
		if (bleGattCallback != null) {
			bleGattCallback.setOnBLEWriteDescriptorListener(this);
			if (!new BLEWriteDescriptor().writeDescriptor(bleBluetoothGattPool.getBluetoothGatt(address), serviceUUID, characteristicUUID, descriptorUUID)) {
				onWriteDescriptorFailure(new BLEException(""));
			}
		}
	}

	/**
	 * One BLEWriteData is created lazily and reused for every write; the pooled GATT and callback
	 * for the address are passed to it as they are.
	 */
	public void writeData(String address, String serviceUUID, String characteristicUUID, final byte[] data) {
		BLEGattCallback bleGattCallback = bleBluetoothGattPool.getBluetoothGattCallback(address);
		 BLELogUtil.d(TAG, "writeData ...");

			if (bleWriteData == null) {
				bleWriteData = new BLEWriteData(this);
			}
			 BLELogUtil.d(TAG, "writeData1");

			bleWriteData.setOnBLEWriteDataListener(this);
			bleWriteData.setOnBLEWriteDataListener(this);
			 BLELogUtil.d(TAG, "writeData2");

			bleWriteData.writeData(bleBluetoothGattPool.getBluetoothGatt(address), bleGattCallback, serviceUUID, characteristicUUID, data);

			 BLELogUtil.d(TAG, "writeData3");
	}


	/**
	 * 监听pen event
	 * @param address
	 */
	private void setStrokeNotify(String address) {
		 // onServicesDiscovered calls the three notify setters in stroke, command, offline order.
		 BLELogUtil.d(TAG, "setStrokeNotify ...");
		writeDescriptor(address, "", "", "");
	}


	/**
	 * 监听 Command
	 * @param address
	 */
	private void setCommandNotify(String address) {
		 BLELogUtil.d(TAG, "setCommandNotify ...");
		writeDescriptor(address, "", "", "");
	}

	/**
	 * 监听 Offline Command
	 * @param address
	 */
	private void setOfflineNotify(String address) {
		 BLELogUtil.d(TAG, "setOfflineNotify ...");
		writeDescriptor(address, "", "", "");
	}

	private void ReqPenName() {
		 BLELogUtil.d(TAG, "ReqPenName ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	/**
	 * Frame: command byte -94, a length byte, then the UTF-8 name. The length is cast to a byte,
	 * so a 200-byte name sends -56.
	 */
	private void WritePenName(String penName) {
		 BLELogUtil.d(TAG, "WritePenName ...");

		byte[] namebyte = new byte[0];
		try {
			namebyte = penName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		int strLen = namebyte.length;

		byte command[] = new byte[strLen + 2];
		command[0] = (byte) -94;
		command[1] = (byte) strLen;

		System.arraycopy(namebyte, 0, command, 2, strLen);
		writeData(curMac, "", "", command);

	}

	private void ReqPenMac() {
		 BLELogUtil.d(TAG, "ReqPenMac ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenFirmware() {
		 BLELogUtil.d(TAG, "ReqPenFirmware ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqMCUPenFirmware() {
		 BLELogUtil.d(TAG, "ReqPenMCUFirmware ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenBattery() {
		 BLELogUtil.d(TAG, "ReqPenBattery ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenTime() {
		 BLELogUtil.d(TAG, "ReqPenTime ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void WritePenTime(long rtc) {
		 BLELogUtil.d(TAG, "WritePenTime ...");

		byte[] command = {};

		writeData(curMac, "", "", command);
	}

	private void ReqPenAutoOffTime() {
		 BLELogUtil.d(TAG, "ReqPenAutoOffTime ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void WritePenAutoOffTime(int seconds) {
		 BLELogUtil.d(TAG, "WritePenAutoOffTime ...");

		byte[] command = {};

		writeData(curMac, "", "", command);

	}

	private void WritePenFactoryRst() {
		 BLELogUtil.d(TAG, "WritePenFactoryRst ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenUsedMem() {
		 BLELogUtil.d(TAG, "");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenAutoOnMode() {
		 BLELogUtil.d(TAG, "ReqPenAutoOnMode ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	/**
	 * Frame: command -70, payload length 1, then 1 to enable or 0 to disable; the beep and
	 * LED-enable writes use the same three-byte shape.
	 */
	private void WritePenAutoOnMode(boolean value) {
		 BLELogUtil.d(TAG, "WritePenAutoOnMode ..." + value);
		byte command[] = new byte[3];
		command[0] = (byte) -70;
		command[1] = (byte) 1;
		// data
		if (value)
			command[2] = (byte) 1;
		else
			command[2] = (byte) 0;

		writeData(curMac, "", "", command);

	}

	private void ReqPenBeep() {
		 BLELogUtil.d(TAG, "ReqPenBeep ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void WritePenBeep(boolean value) {
		 BLELogUtil.d(TAG, "WritePenBeep ..." + value);
		byte command[] = new byte[3];
		command[0] = (byte) -66;
		command[1] = (byte) 1;
		// data
		if (value)
			command[2] = (byte) 1;
		else
			command[2] = (byte) 0;

		writeData(curMac, "", "", command);


	}

	private void ReqPenSensitivity() {
		 BLELogUtil.d(TAG, "ReqPenSensitivity ...");
		byte[] command = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void WritePenSensitivity(int sensity) {
		 BLELogUtil.d(TAG, "WritePenSensitivity ..." + sensity);
		byte command[] = new byte[0];

		writeData(curMac, "", "", command);
	}

	private void ReqPenLED() {
		 BLELogUtil.d(TAG, "");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	public void ReqCustomerID() {
		 BLELogUtil.d(TAG, "ReqCustomerID ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenType() {
		 BLELogUtil.d(TAG, "ReqPenType ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void writePenDotType(byte value) {
		 BLELogUtil.d(TAG, "writePenDotType ..." + value);
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);


	}

	private void writePenEnableLED(Boolean enable) {
		 BLELogUtil.d(TAG, "writePenEnableLED ..." + enable);
		byte command[] = new byte[3];
		command[0] = (byte) -18;
		command[1] = (byte) 1;
		// data
		if (enable)
			command[2] = (byte) 1;
		else
			command[2] = (byte) 0;

		writeData(curMac, "", "", command);

	}

	/**
	 * The flag is inverted here: true sends 0 and false sends 1.
	 */
	private void writeChangeAppLED(Boolean value) {
		 BLELogUtil.d(TAG, "writeChangeAppLED ..." + value);
		byte command[] = new byte[3];
		command[0] = (byte) -15;
		command[1] = (byte) 1;
		// data
		if (value)
			command[2] = (byte) 0;
		else
			command[2] = (byte) 1;

		writeData(curMac, "", "", command);
	}

	private void writePenPointPara() {
		 BLELogUtil.d(TAG, "writePenPointPara ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void writePenOTA() {
		 BLELogUtil.d(TAG, "");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenDataType() {
		 BLELogUtil.d(TAG, "ReqPenDataType ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenEnableLED() {
		 BLELogUtil.d(TAG, "ReqPenEnableLED ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenDotType() {
		 BLELogUtil.d(TAG, "ReqPenDotType ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void WriteCustomerID(int customerID1, int customerID2) {
		 BLELogUtil.d(TAG, "WriteCustomerID ..." + customerID1 + "," + customerID2);
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqOID3Format() {  // cmd not use
		 BLELogUtil.d(TAG, "");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void ReqPenPressure() {
		 BLELogUtil.d(TAG, "ReqPenPressure ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void WriteOID3Format(int startPage, int eed, int oidNum) {   //not used
		 BLELogUtil.d(TAG, "WriteOID3Format ..." + startPage + "," + eed + "," + oidNum);
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void WritePenLED(int CID) {
		 BLELogUtil.d(TAG, "" + CID);
		byte command[] = new byte[0];

		writeData(curMac, "", "", command);

	}

	// 笔的离线数据
	private void ReqPenOffLineDataList() {
		 BLELogUtil.d(TAG, "ReqPenOffLineDataList ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	// 下载离线数据开始， value是true时候，下载数据
	private void WritePenOffLineTransfer(boolean value) {
		 // Stopping sets bIsStopOffline before clearing the queue, so onReceiveData stops adding
		 // packets before the backlog is dropped.
		 BLELogUtil.d(TAG, "WritePenOffLineTransfer ..." + value);
		if (value) {
			bIsStopOffline = false;
			byte command[] = new byte[0];
			writeData(curMac, "", "", command);
		} else {
			bIsStopOffline = true;
			queue.clear();
			byte command[] = new byte[0];
			writeData(curMac, "", "", command);
		}
	}

	private void DeleteOfflineData() {
		 BLELogUtil.d(TAG, "DeleteOfflineData ...");
		byte command[] = new byte[0];
		writeData(curMac, "", "", command);
	}

	private void WritePenOffLineConfirm(boolean value) {
		 BLELogUtil.d(TAG, "WritePenOffLineConfirm ..." + value);
		if (value) {
			byte command[] = new byte[0];
			writeData(curMac, "", "", command);
		} else {
			byte command[] = new byte[0];
			writeData(curMac, "", "", command);
		}
	}




	/**
	 * Lowercase hex, two digits per byte, with a colon after each of the first five bytes.
	 * {1,2,3,4,5,6} gives "01:02:03:04:05:06", and a seventh byte would follow without a colon.
	 * Null or empty input returns null, and nLen is capped at the array length.
	 */
	private String MacBytesToHexString(byte[] src, int nLen) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		if (nLen >= src.length) {
			nLen = src.length;
		}
		for (int i = 0; i < nLen; i++) {
			String str = Integer.toHexString(src[i] & 0xFF);
			if (str.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(str);
			if (i < 5) {
				stringBuilder.append(":");
			}
		}
		return stringBuilder.toString();
	}




	/**
	 * 从角度算得出x方向的偏移
	 * @param anga
	 * @param oAngle
	 * @return
	 */
	private double AngleToOffsetX(int anga, int oAngle) {
		// Takes the angle offset from the caller and skips the modulo, which would not change the
		// cosine anyway.
		double k = (double) (anga + oAngle) * Math.PI / 180;
		return PENLEN_DISTANCE * Math.cos(k)  / XDIST_PERUNIT;
	}

	/**
	 * X tip offset = PENLEN_DISTANCE * cos(angle + ANGLEOFFSET) / XDIST_PERUNIT. For type 1 (-3.8,
	 * offset 1), angle 359 gives 0 degrees and -3.8/1.524, about -2.49; angle 89 gives 90 degrees
	 * and 0.
	 */
	private double AngleToOffsetX(int anga) {
		double k = (double) ((anga + ANGLEOFFSET) % 360) * Math.PI / 180;
		return PENLEN_DISTANCE * Math.cos(k) / XDIST_PERUNIT;
	}

	private double AngleToOffsetY(int anga, int oAngle) {
		double k = (double) (anga + oAngle)* Math.PI / 180;
		return ( PENLEN_DISTANCE * Math.sin(k) * -1) / YDIST_PERUNIT;
	}

	/**
	 * Y uses the negated sine. For type 1, angle 89 gives -3.8 * 1 * -1 / 1.524, about +2.49, and
	 * angle 359 gives 0.
	 */
	private double AngleToOffsetY(int anga) {
		double k = (double) ((anga + ANGLEOFFSET) % 360)* Math.PI / 180;
		double offsety = ( PENLEN_DISTANCE * Math.sin(k) * -1) / YDIST_PERUNIT;
		return offsety;
	}

	/**
	 * Shortest distance between two directions, from 0 to 180; 350 and 10 give 20, as do -170 and
	 * 170.
	 */
	private int AngleDifferent(int angle0, int angle1) {
		int tmpdValue = Math.abs(angle0 - angle1);
		if (tmpdValue > 180) {
			tmpdValue = 360 - tmpdValue;
		}
		return tmpdValue;
	}



	/**
	 * Scales raw force by the pen's sensitivity. Setting 0 multiplies by 4 and 1 by 2, capping at
	 * 1023 once the raw value reaches 256 or 512. Setting 2 and unknown values pass the force
	 * through, and 3 and 4 halve and quarter values of at least 2 and 4. Example, raw 300 at
	 * settings 0 to 4: 1023, 600, 300, 150, 75.
	 */
	private int outputForce(int rawForce) {
		int tmpPressure = 0;
		Log.i(TAG, "outputForce----------" + mPenSensitivity);
		switch (mPenSensitivity) {

			case 0:
				if (rawForce < 256) {
					tmpPressure = rawForce * 4;
				}
				else {
					tmpPressure = 1023;
				}

				break;
			case 1:
				if (rawForce < 512) {
					tmpPressure = rawForce * 2;
				}
				else {
					tmpPressure = 1023;
				}
				break;
			case 2:
				tmpPressure = rawForce;
				break;
			case 3:

				if (rawForce >= 2) {
					tmpPressure = rawForce / 2;
				} else {
					tmpPressure = rawForce;
				}

				break;
			case 4:
				if (rawForce >= 4) {
					tmpPressure = rawForce / 4;
				} else {
					tmpPressure = rawForce;
				}

				break;
			default:
				tmpPressure = rawForce;
				break;
		}

		return tmpPressure;
	}

	private void penStrokeDot(byte[] buffer, Boolean realTime, Boolean bIsOID4) {

		Dot dot = new Dot();

		int tmp = 0;
		// Reads g_CompressData back in the layout split chose. Fractions go from 1/128 steps to
		// hundredths, so 64 becomes 50.
		if (!bIsOID4) {

			dot.Counter = buffer[0] & 0xFF; // counter

			dot.BookID = (buffer[1] & 0xFF);
			dot.PageID = (buffer[2] & 0xFF);

			dot.x = buffer[3] & 0xFF; // x
			tmp = buffer[4] & 0xFF; // fx
			dot.fx = tmp * 100 / 128;

			dot.y = buffer[5] & 0xFF; // y
			tmp = buffer[6] & 0xFF; // fy
			dot.fy = tmp * 100 / 128;

			dot.force = buffer[8] & 0xFF; // force
			dot.force <<= 8;
			dot.force += buffer[7] & 0xFF; // Z

		} else {
			int tmpIntID = (buffer[1] & 0xFF) * 256 + (buffer[3] & 0xFF);
			dot.SectionID = tmpIntID / 1024; // sID
			dot.OwnerID = (buffer[2] & 0xFF); // oID
			dot.BookID = tmpIntID % 1024; // bID

			dot.Counter = buffer[0] & 0xFF; // counter

			dot.PageID = buffer[4] & 0xFF; // pID

			dot.x = (buffer[5] & 0xFF) + (buffer[6] & 0xFF) * 256;
			tmp = buffer[7] & 0xFF; // fx
			dot.fx = tmp * 100 / 128;

			dot.y = (buffer[8] & 0xFF) + (buffer[9] & 0xFF) * 256;
			tmp = buffer[10] & 0xFF; // fy
			dot.fy = tmp * 100 / 128;

			dot.force = buffer[12] & 0xFF; // force
			dot.force <<= 8;
			dot.force += buffer[11] & 0xFF; // Z

		}
		if (dot.PageID < 0 || dot.BookID < 0) {
			return;
		}

		// systemTime at parse time becomes the dot's timestamp, and the force is scaled before any
		// later test sees it.
		dot.timelong = systemTime;
		dot.force = outputForce(dot.force);

		if (!bIsOID4) {
			dot.angle = buffer[15] & 0xFF;
			dot.angle = dot.angle + (buffer[16] & 0xFF) * 256;
		} else {
			dot.angle = buffer[19] & 0xFF;
			dot.angle = dot.angle + (buffer[20] & 0xFF) * 256;

		}

		int angle_value = dot.angle;

		dotAngleList.add(angle_value);

		if (dot.angle > 359) {
			dot.angle = dotAngleList.get(dotAngleList.size() - 1);
		}


		// Formats 0 and 2 reverse split's grid folding: BookID*256+PageID is the cell, cell/74 the
		// row and cell%74 the column. Example: cell 76 with x 58 and y 83 is row 1, column 2,
		// giving x 500 and y 300. Format 2 then re-cells the position: x 500 and y 300 give cell 1
		// (500/315 plus 0*52), so BookID 0, PageID 1, x 185 and y 300.
		if (gXYDataFormat == 0 || gXYDataFormat == 2) {
			int tmpDot = 0, tmpi = 0, tmpj = 0;

			tmpDot = dot.BookID * 256 + dot.PageID;
			tmpi = tmpDot / 74;
			tmpj = tmpDot % 74;

			dot.x += tmpj * 221;
			dot.y += tmpi * 217;

			dot.BookID = 0;
			dot.PageID = 0;

			if (gXYDataFormat == 2) {
				int tmpBookID = dot.x / (221 + 94);
				tmpBookID += (dot.y / (217 + 92)) * 52;

				dot.BookID = tmpBookID / 256;
				dot.PageID = tmpBookID % 256;

				dot.x = (dot.x) % (221 + 94);
				dot.y = (dot.y) % (217 + 92);

			}
		}


		gInitAngle = dot.angle;

		// With no stroke open, a dot with force starts a new offset from its own angle. Otherwise
		// the offset is recomputed only when the angle is more than 45 degrees from the one in use
		// yet within 5 of the recent angle; gPAngle follows changes under 10 degrees. Example: in
		// use 0, recent 60, new 62 give differences 62 and 2, so the offset is recomputed at 62.
		if (!firstDot && dot.force > 0){
			gInitAngle = dot.angle;
			goAngleOffsetX = AngleToOffsetX(gInitAngle);
			goAngleOffsetY = AngleToOffsetY(gInitAngle);
			gCurAngle = dot.angle;
			gPAngle = dot.angle;
		}
		else
		{

			int ldiffA0 = AngleDifferent(dot.angle, gCurAngle);
			int ldiffA1 = AngleDifferent(dot.angle, gPAngle);

			if (ldiffA0 > 45 && ldiffA1 < 5) {
				goAngleOffsetX = AngleToOffsetX(dot.angle);
				goAngleOffsetY = AngleToOffsetY(dot.angle);
				gCurAngle = dot.angle;
			}

			if (ldiffA1 < 10) {
				gPAngle = dot.angle;
			}
		}

		// split the offsets into integer and hundredth parts
		goxa = (int) Math.round(goAngleOffsetX);
		// Example: an offset of -2.49 gives goxa -2 and goxb round(-0.49*100) = -49.
		goxb = (int) Math.round((goAngleOffsetX - (float) goxa) * 100);
		goya = (int) Math.round(goAngleOffsetY);
		goyb = (int) Math.round((goAngleOffsetY - (float) goya) * 100);

		/* --------- final point coordination ---------- */
		if (dot.x > 0 && dot.y > 0) {
			// The offset is subtracted with a carry between the hundredths and the integer part.
			// Example: x 100, fx 60 minus -2 and -49 gives x 102 and fx 109, which carries to x
			// 103, fx 9. Dots with x or y at 0 are left unshifted.
			dot.x = dot.x - goxa;
			dot.fx = dot.fx - goxb;

			if (dot.fx < 0) {
				dot.fx = dot.fx + 100;
				dot.x--;
			} else if (dot.fx >= 100) {
				dot.fx = dot.fx - 100;
				dot.x++;
			}

			dot.y = dot.y - goya;
			dot.fy = dot.fy - goyb;
			if (dot.fy < 0) {
				dot.fy = dot.fy + 100;
				dot.y--;
			} else if (dot.fy >= 100) {
				dot.fy = dot.fy - 100;
				dot.y++;
			}
		}

		sendDot(dot, realTime);
	}



	private void sendDot(Dot dot, boolean realTime) {

        // Turns each dot into pen-down, move or pen-up and filters it before delivery. For types
        // other than 2, the first positive-force dot at a positive position opens the stroke and
        // fixes its book and page.
        if (mPenType != 2) {
			if (dot.force > 0) {
				if (!firstDot) {
					if (dot.x <= 0 || dot.y <= 0) {
						return;
					}

					firstDot = true;
					gCurBookID = dot.BookID;
					gCurPageID = dot.PageID;
					Log.i(TAG, "=======draw dot=======down " + "gCurBookID = " + gCurBookID + ", gCurPageID = " + gCurPageID);
					dot.type = Dot.DotType.PEN_DOWN;

					pensignal.onUpDown(firstDot);

					dotList.clear();
					dotList.add(dot);

					m_x0 = dot.x + ((float) dot.fx / 100);
					m_y0 = dot.y + ((float) dot.fy / 100);

					lastDot = dot;  //======缓存最后一笔，切换book获得笔迹为0的时候，将坐标補上======//
				} else {
					Log.i(TAG, "=======draw dot=======move " + "gCurBookID = " + dot.BookID + ", gCurPageID = " + dot.PageID);
					// Moves on another book or page are dropped, and the stroke stays open.
					if (gCurPageID != dot.PageID || gCurBookID != dot.BookID) {
						return;
					}

					gCurBookID = dot.BookID;
					gCurPageID = dot.PageID;

					dot.type = Dot.DotType.PEN_MOVE;

					// The newest move is appended and active points at it; the checks below
					// measure from m_x0,m_y0, the last emitted point.
					dotList.add(dot);
					active++;

					if (active >= dotList.size()) {
						return;
					}

					float movedX = Math.abs(m_x0 - (dotList.get(active).x + ((float) dotList.get(active).fx / 100)));
					float movedY = Math.abs(m_y0 - (dotList.get(active).y + ((float) dotList.get(active).fy / 100)));

					double dateDis = Math.sqrt(movedX * movedX + movedY * movedY);

					Log.i(TAG, "dist > 40 ? =========>" + dateDis + ", active is " + active);
					// A move more than 40 units from the last emitted point is discarded outright.
					if (dateDis > 40) {
						dotList.remove(dotList.size() - 1);
						active--;
						return;
					}

					// A step over 2, or a move after a held-back jump, needs a window of three
					// points. With fewer, the candidate is held and its distance kept in tmpDis.
					// With three, a newest point more than 10 from the reference is dropped, while
					// an angle under 50 degrees at the middle point drops the middle point
					// instead.
					if (dateDis > 2.0 || tmpDis > 2.0) {
						if (dotList.size() < 3) {
							tmpDis = dateDis;
							return;
						}

						tmpDis = 0;
						m_x1 = dotList.get(active - 1).x + ((float) dotList.get(active - 1).fx / 100);
						m_y1 = dotList.get(active - 1).y + ((float) dotList.get(active - 1).fy / 100);
						m_x2 = dotList.get(active).x + ((float) dotList.get(active).fx / 100);
						m_y2 = dotList.get(active).y + ((float) dotList.get(active).fy / 100);

						float movedX1 = Math.abs(m_x0 - m_x2);
						float movedY1 = Math.abs(m_y0 - m_y2);
						double dateDis1 = Math.sqrt(movedX1 * movedX1 + movedY1 * movedY1);

						Log.i(TAG, "dist > 10 ? =========>" + dateDis + ", active is " + active);


						if (dateDis1 > 10) {
							dotList.remove(dotList.size() - 1);
							active--;
							return;
						}

						double angleAMB = GetAngleAMB(m_x0, m_y0, m_x1, m_y1, m_x2, m_y2);

						if (angleAMB < 50) {
							Log.i(TAG, "angleAMB < 50 ? =========>" + "active is " + active);
							dotList.remove(1);
							active--;
							return;
						}
					}

					// An accepted candidate becomes the new reference and is emitted, and the
					// oldest window entry is removed, so the window slides forward by one.
					m_x0 = dotList.get(active).x + (float) dotList.get(active).fx / 100;
					m_y0 = dotList.get(active).y + (float) dotList.get(active).fy / 100;

					dot = dotList.get(active);
					active--;
					dotList.remove(0);

					//======缓存最后一笔，切换book获得笔迹为0的时候，将坐标補上======//
					lastDot = dot;
				}


			} else {
				// Zero force resets the held-jump distance; a stroke is closed only while one is
				// open.
				tmpDis = 0;



				if (firstDot){
					Log.i(TAG, "lastDot=" + lastDot);
					// A pen-up on another book or page takes lastDot's position, so the stroke
					// ends where it was last drawn.
					if ((gCurPageID != dot.PageID || gCurBookID != dot.BookID) && lastDot != null) {

						dot.x =  lastDot.x;
						dot.fx =  lastDot.fx;

						dot.y = lastDot.y;
						dot.fy =  lastDot.fy;
						dot.force = 0;
					}

					dotList.add(dot);

					// If the window still starts with the pen-down dot and its next entry lies
					// more than 4 units away, that entry is dropped before the head is compared
					// with the pen-up.
					if (dotList.get(0).type == Dot.DotType.PEN_DOWN && dotList.get(1).type == Dot.DotType.PEN_MOVE) {
						float movedX = (dotList.get(0).x + (float) dotList.get(0).fx / 100) - (dotList.get(1).x + (float) dotList.get(1).fx / 100);
						float movedY = (dotList.get(0).y + (float) dotList.get(0).fy / 100) - (dotList.get(1).y + (float) dotList.get(1).fy / 100);

						if (Math.sqrt(movedX * movedX + movedY * movedY) > 4) {
							dotList.remove(1);
						}
					}

					dot.type = Dot.DotType.PEN_UP;
					float movedX = (dotList.get(0).x + (float) dotList.get(0).fx / 100) - (dot.x + (float) dot.fx / 100);
					float movedY = (dotList.get(0).y + (float) dotList.get(0).fy / 100) - (dot.y + (float) dot.fy / 100);

					// A pen-up more than 4 units from the window head is rejected and the stroke
					// stays open; bIsUp only counts these rejections.
					if (Math.sqrt(movedX * movedX + movedY * movedY) > 4) {
						bIsUp++;
						if (bIsUp == 3) {
							bIsUp = 0;
							return;
						} else {
							return;
						}
					}

					// Accepted pen-up: the window, the active index and the angle list are reset,
					// and onUpDown(false) reports the end of the stroke.
					dotList.clear();
					active = 0;

					firstDot = false;
					dotAngleList.clear();

					pensignal.onUpDown(firstDot);

					//======缓存最后一笔，切换book获得笔迹为0的时候，将坐标補上======//
					lastDot = null;
				}
			}
		}else {
			// Type 2 path, with no window or distance filtering: positive-force dots at positive
			// positions become down or move, and a zero-force dot at a positive position is
			// reported as pen-up.
			if (dot.force > 0) {
				if (!firstDot) {
					if (dot.x <= 0 || dot.y <= 0) {
						return;
					}
					//======缓存最后一笔，切换book获得笔迹为0的时候，将坐标補上======//
					lastDot = dot;

					firstDot = true;
					dot.type = Dot.DotType.PEN_DOWN;
					pensignal.onUpDown(firstDot);
				}
				else {
					if (dot.x <= 0 || dot.y <= 0) {
						return;
					}

					lastDot = dot;
					dot.type = Dot.DotType.PEN_MOVE;
				}

			} else {
				if (dot.x <= 0 || dot.y <= 0) {
					return;
				}

				isHaveUpDot = true;
				//======缓存最后一笔，切换book获得笔迹为0的时候，将坐标補上======//
				lastDot = null;
				firstDot = false;
				dotAngleList.clear();


				dot.type = Dot.DotType.PEN_UP;
				pensignal.onUpDown(firstDot);
			}

		}
		// A zero-force dot that got no type, such as one arriving with no stroke open, is not
		// delivered.
		if (dot.type == null && dot.force == 0) {
			return;
		}

		// realTime picks the live or offline callback; SplitDots passes the flag it captured at
		// start, and the offline path passes false.
		if (realTime) {
			pensignal.onReceiveDot(dot);
		} else {
			pensignal.onReceiveOfflineStrokes(dot);
		}
	}

	/**
	 * The declared length in byte 1, clipped to the bytes actually present. A length byte of 20 in
	 * a 12-byte notification gives 10, and fewer than two bytes give 0.
	 */
	private int payloadLength(byte[] commands) {
		if (commands.length < 2) {
			return 0;
		}
		return Math.min(commands[1] & 0xFF, commands.length - 2);
	}

	/*
	 * ' Description : Parsing and Callback Command info received from DA Pen
	 */
	private void penNotifyCommand(byte[] commands) {
		// 笔的回复的命令

		int len = 0;
		String tmpString = "";
		byte[] tmpName;
		byte[] tmpByte;

		Boolean result = false;

		// Byte 0 picks the reply and is compared as a signed byte. Data replies update status and
		// call the matching callback; acknowledgement replies carry a status in byte 2, where 0
		// means success. Nothing is decoded while no listener is set.
		byte cmd = commands[0];
		 Log.i(TAG, "penNotifyCommand ======= " + cmd);

		if (pensignal != null) {
			switch (cmd) {
				case -95: // NOTIFY_NAME

					// payloadLength bounds the copy, so a declared length longer than the
					// notification cannot overrun it.
					len = payloadLength(commands);
					tmpName = new byte[len];
					System.arraycopy(commands, 2, tmpName, 0, len);
					try {
						tmpString = new String(tmpName,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					Log.e(TAG, "NOTIFY_NAME:" + tmpString);
					status.mPenName = tmpString;

					pensignal.onReceivePenName(tmpString);

					break;

				case -93: // NOTIFY_NAME_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_NAME_STATUS:" + result);

					pensignal.onPenNameSetupResponse(result);
					break;

				case -91: // NOTIFY_MAC

					len = payloadLength(commands);
					tmpByte = new byte[len];
					System.arraycopy(commands, 2, tmpByte, 0, len);

					// The MAC bytes become a colon-separated hex string (see MacBytesToHexString).
					tmpString = MacBytesToHexString(tmpByte, len);

					Log.e(TAG, "NOTIFY_MAC:" + tmpString);

					status.mPenMac = tmpString;

					pensignal.onReceivePenMac(tmpString);
					break;

				case -89: // NOTIFY_FIRMWARE
					len = payloadLength(commands);
					tmpByte = new byte[len];
					System.arraycopy(commands, 2, tmpByte, 0, len);
					tmpString = new String(tmpByte);

					Log.e(TAG, "NOTIFY_FIRMWARE:" + tmpString);

					status.mBtFirmware = tmpString;

					pensignal.onReceivePenBtFirmware(tmpString);
					break;

				case -73: // NOTIFY_USEDMEM
					int tmpInt;

					tmpInt = commands[2] & 0xFF;

					Log.e(TAG, "NOTIFY_USEDMEM:" + (byte) tmpInt);

					status.mPenMemory = (byte) tmpInt;

					pensignal.onReceivePenMemory((byte) tmpInt);
					break;

				case -87: // NOTIFY_BATTERY

					// Byte 2 is the battery level, and byte 3 equal to 1 marks charging.
					tmpInt = commands[2] & 0xFF;

					Boolean reState = false;

					if (commands[3] == 1) {
						reState = true;
					}

					Log.e(TAG, "NOTIFY_BATTERY:" + (byte) tmpInt + ",PEN_CHARGING:" + reState);

					status.mPenBattery = (byte) tmpInt;

					pensignal.onReceivePenBattery((byte) tmpInt, reState);
					break;

				case -71: // NOTIFY_AUTOONMODE
					Boolean tmpBolean = false;
					if (commands[2] == 1) {
						tmpBolean = true;
					}

					Log.e(TAG, "NOTIFY_AUTOONMODE:" + tmpBolean);

					status.mPenPowerOnMode = tmpBolean;

					pensignal.onReceivePenAutoPowerOnModel(tmpBolean);
					break;

				case -69: // NOTIFY_AUTOONMODE_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_AUTOONMODE_STATUS:" + result);

					pensignal.onPenAutoPowerOnSetUpResponse(result);
					break;

				case -67: // NOTIFY_BEEP
					tmpBolean = false;
					if (commands[2] == 1) {
						tmpBolean = true;
					}

					Log.e(TAG, "NOTIFY_BEEP:" + tmpBolean);

					status.mPenBeep = tmpBolean;

					pensignal.onReceivePenBeepModel(tmpBolean);
					break;

				case -65: // NOTIFY_BEEP_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_BEEP_STATUS:" + result);

					pensignal.onPenBeepSetUpResponse(result);
					break;

				case -79: // NOTIFY_AUTOOFFTIME
					byte[] tmpTime = new byte[2];

					System.arraycopy(commands, 2, tmpTime, 0, 2);

					// A 16-bit little-endian value, narrowed to a byte before it is stored and
					// reported; 300 (bytes 0x2C, 0x01) is reported as 44.
					tmpInt = ((tmpTime[0] & 0xFF) + ((tmpTime[1] << 8) & 0xFF00));

					Log.e(TAG, "NOTIFY_AUTOOFFTIME:" + (byte) tmpInt);

					status.mPenAutoOffTime = (byte) tmpInt;

					pensignal.onReceivePenAutoOffTime((byte) tmpInt);
					break;

				case -77: // NOTIFY_AUTOOFFTIME_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_AUTOOFFTIME_STATUS:" + result);

					pensignal.onPenAutoShutdownSetUpResponse(result);
					break;

				case -75: // NOTIFY_FACTORYRESET_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_FACTORYRESET_STATUS:" + result);

					pensignal.onPenFactoryResetSetUpResponse(result);
					break;

				case -85: // NOTIFY_TIME
					long tmpLong;

					// Four bytes little-endian; 0x10, 0x0E, 0, 0 gives 3600.
					tmpLong = ((commands[2] & 0xFF) + ((commands[3] << 8) & 0xFF00)
							+ ((commands[4] << 16) & 0xFF0000) + ((commands[5] << 24) & 0xFF000000));

					Log.e(TAG, "NOTIFY_TIME:" + tmpLong);

					status.mPenTime = tmpLong;

					pensignal.onReceivePenTime(tmpLong);
					break;

				case -83: // NOTIFY_TIME_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_TIME_STATUS:" + result);

					pensignal.onPenTimetickSetupResponse(result);
					break;

				case -47: // NOTIFY_SENSITIVITY

					tmpInt = commands[2] & 0xFF;

					Log.e(TAG, "NOTIFY_SENSITIVITY:" + (byte) tmpInt);

					// Also updates mPenSensitivity, so outputForce scales later dots by the pen's
					// new setting.
					mPenSensitivity = (byte) tmpInt;

					status.mPenSensitivity = (byte) tmpInt;

					pensignal.onReceivePenSensitivity((byte) tmpInt);
					break;

				case -45: // NOTIFY_SENSITIVITY_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_SENSITIVITY_STATUS:" + result);

					pensignal.onPenSensitivitySetUpResponse(result);
					break;

				case -43: // NOTIFY_LED
					tmpInt = commands[2] & 0xFF;

					Log.e(TAG, "NOTIFY_LED:" + (byte) tmpInt);

					status.mPenLedConfig = (byte) tmpInt;

					pensignal.onReceivePenLedConfig((byte) tmpInt);

					// Inside a getPenAllStatus round, this reply closes the round and hands over
					// the accumulated status.
					if (req_step > 0 && bIsReqAllStatus) {
						bIsReqAllStatus = false;
						req_step = 0;
						pensignal.onReceivePenAllStatus(status);
					}

					break;

				case -41: // NOTIFY_LED_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_LED_STATUS:" + result);

					pensignal.onPenLedConfigResponse(result);
					break;

				case -21: // NOTIFY_READ_PEN_DATATYPE
					tmpInt = commands[2] & 0xFF;

					Log.e(TAG, "NOTIFY_READ_PEN_DATATYPE :" + (byte) tmpInt);

					status.mPenDataType = (byte) tmpInt;

					pensignal.onReceivePenDataType((byte) tmpInt);

					break;

				case -27: // NOTIFY_PEN_TYPE
					tmpInt = commands[2] & 0xFF;

					// Updates mPenType and the tip geometry, which changes how later dots are
					// filtered and offset.
					mPenType = (byte) tmpInt;
					setPenDisTanceAndAngle(mPenType);

					Log.e(TAG, "NOTIFY_PEN_TYPE penType:" + (byte) tmpInt);

					status.mPenType = (byte) tmpInt;

					pensignal.onReceivePenType((byte) tmpInt);
					break;

				case -25: // NOTIFY_PEN_DOTTYPE
					tmpInt = commands[2] & 0xFF;

					Log.e(TAG, "NOTIFY_PEN_DOTTYPE :" + (byte) tmpInt);

					status.mPenDotType = (byte) tmpInt;

					pensignal.onReceivePenDotType((byte) tmpInt);
					break;

				case -23: // NOTIFY_WRITE_PEN_DATATYPE

					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_WRITE_PEN_DATATYPE :" + result);

					pensignal.onPenDotTypeResponse(result);

					break;

				case -19: // NOTIFY_PENENABLE_LED
					Boolean bEnable = false;

					if (commands[2] == 0x01) {
						bEnable = true;
					}
					Log.e(TAG, "NOTIFY_PENENABLE_LED :" + bEnable);

					status.mPenEnableLed = bEnable;

					pensignal.onReceivePenEnableLed(bEnable);
					// Delivers the accumulated status on every LED-enable reply, whether or not a
					// getPenAllStatus round is running.
					pensignal.onReceivePenAllStatus(status);
					
					if (req_step > 0 && bIsReqAllStatus) {
						bIsReqAllStatus = false;
						req_step = 0;
					}
					break;

				case -17: // NOTIFY_WRIYE_PENENABLE_LED
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_WRIYE_PENENABLE_LED :" + result);

					pensignal.onPenChangeLedColorResponse(result);
					break;

				case -61: // NOTIFY_OFFLINE_UPLOAD_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_OFFLINE_UPLOAD_STATUS:" + result);

					// A successful start re-enables queuing of offline packets.
					if (result) {
						bIsStopOffline = false;
						Log.e(TAG, "OFFLINE Start Success");
					} else {
						Log.e(TAG, "OFFLINE Start Failure");

					}

					pensignal.onStartOfflineDownload(result);

					break;

				case -59: // NOTIFY_OFFLINE_END_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_OFFLINE_END_STATUS:" + result);

					if (result) {
						Log.e(TAG, "OFFLINE Transfer END");
					} else {
						Log.e(TAG, "OFFLINE Transfer Failure");
					}
					pensignal.onFinishedOfflineDownload(result);
					break;

				case -63: // NOTIFY_OFFLINELIST

					// Four bytes little-endian give the stored byte count, and dividing by ten
					// gives dots. Example: 0xE8, 0x03, 0, 0 is 1000 bytes, so 100 dots.
					byte[] tmpDataNum = new byte[4];
					System.arraycopy(commands, 2, tmpDataNum, 0, 4);
					tmpInt = ((tmpDataNum[0] & 0xFF)
							+ ((tmpDataNum[1] << 8) & 0xFF00)
							+ ((tmpDataNum[2] << 16) & 0xFF0000)
							+ ((tmpDataNum[3] << 24) & 0xFF000000)) / 10;

					gOfflineNum = tmpInt;

					Log.e(TAG, "NOTIFY_OFFLINE_INFO PEN_OFFLINELIST:" + tmpInt);

					pensignal.onOfflineDataList(tmpInt);
					break;

				case -60: // NOTIFY_OFFLINE_STOP_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_OFFLINE_STOP_STATUS:" + result);


					// On success it waits 1 s on the thread delivering the notification, then
					// stops queuing. A helper thread clears the queue until it stays empty, resets
					// gProgressNum and reports 100 percent.
					if (result){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						bIsStopOffline = true;


						// 清空队列
						Runnable jobRunnable = new Runnable() {
							@Override
							public void run() {
								while( !queue.isEmpty() ){
									queue.clear();
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								Log.i(TAG,"queuequeue is empty");
								gProgressNum = 0;
								pensignal.onReceiveOfflineProgress(100);
							}
						};

						Thread jobThresad = new Thread(jobRunnable);
						jobThresad.start();

						Log.e(TAG, "NOTIFY_OFFLINE_STOP_STATUS Success");
					}else {
						Log.e(TAG, "NOTIFY_OFFLINE_STOP_STATUS Failure");
					}
					break;

				case -57: // NOTIFY_OFFLINE_COMFIRM_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_OFFLINE_COMFIRM_STATUS:" + result);
					pensignal.onPenConfirmRecOfflineDataResponse(result);
					break;

				case -55: // NOTIFY_OFFLINE_DELET_STATUS
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_OFFLINE_DELET_STATUS:" + result);

					if (result) {
						Log.e(TAG, "OFFLINE DELET DATA Success");
						gOfflineNum = 0;
					} else {
						Log.e(TAG, "OFFLINE DELET DATA Failure");
					}

					pensignal.onPenDeleteOfflineDataResponse(result);
					break;

				case -35: // NOTIFY_CUSTOMER_ID
					int tmpC1, tmpC2;
					// Two 16-bit little-endian values joined by a space; bytes 1, 0, 2, 0 give "1
					// 2".
					tmpC1 = ((commands[2] & 0xFF)
							+ ((commands[3] << 8) & 0xFF00));
					tmpC2 = (commands[4] & 0xFF)
							+ ((commands[5] << 8) & 0xFF00);

					tmpString = Integer.toString(tmpC1) + " " + Integer.toString(tmpC2);
					Log.e(TAG, "NOTIFY_CUSTOMER_ID:" + tmpString);

					status.mPenCustomer = tmpString;

					pensignal.onReceivePenCustomer(tmpString);

					break;

				case -33: // NOTIFY_WRITE_CUSTOMERID
					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_WRITE_CUSTOMERID:" + result);

					break;

                case -31:  // NOTIFY_READ_OIDFORMAT
                    long tmpValue = 0;
                    // Bit 7 of byte 2 picks the value width. When set, the value is 46 bits from
                    // the low 6 bits of byte 8 and bytes 9 to 13; when clear, 28 bits from the low
                    // 4 bits of byte 10 and bytes 11 to 13.
                    tmpInt = commands[2] >> 7 & 1;
                    if (tmpInt == 1) {
                        tmpLong = ((long) (commands[8] & 0x3F) << 40) | ((long) (commands[9] & 0xFF) << 32) | ((long) (commands[10] & 0xFF) << 24) | ((commands[11] & 0xFF) << 16) | ((commands[12] & 0xFF) << 8) | (commands[13] & 0xFF);
                        tmpValue = tmpLong;
                    } else if (tmpInt == 0) {
                        tmpInt = ((commands[10] & 0x0F) << 24) | ((commands[11] & 0xFF) << 16) | ((commands[12] & 0xFF) << 8) | (commands[13] & 0xFF);

                        tmpValue = tmpInt;
                    } else {
						Log.e(TAG, "" + tmpInt);
                    }
                    Log.e(TAG, "NOTIFY_READ_OIDFORMAT:" + tmpValue);

                    pensignal.onReceiveOIDFormat(tmpValue);
                    break;


				case -29: // NOTIFY_WRITE_OIDFORMAT
					break;

				case -39: // NOTIFY_PRESSURE_VALUE

					int penTwenpressure = 0;
					int penThreepressure = 0;

					// Two 16-bit big-endian values, unlike the little-endian fields elsewhere;
					// they are stored in status without a callback.
					penTwenpressure = ((commands[2] & 0xFF) << 8)|( commands[3] & 0xFF );
					penThreepressure = (commands[4] & 0xFF) << 8 | ( commands[5] & 0xFF);

					Log.e(TAG, "NOTIFY_PRESSURE_VALUE penTwenpressure:" + penTwenpressure+",penThreepressure:"+penThreepressure );

					status.mPenTwentyPressure = penTwenpressure;
					status.mPenThirdPressure = penThreepressure;

					break;

				case -16: // NOTIFY_WRITE_CHANGE_APPLED
					int ClrIdx = commands[2] & 0xFF;

					Log.e(TAG, "NOTIFY_WRIYE_CHANGE_APPLED :" + (byte) ClrIdx);

					pensignal.onReceivePenHandwritingColor((byte) ClrIdx);

					break;
				case -13: // NOTIFY_WRITE_PENPOINT_PARA

					result = false;

					if (commands[2] == 0x00) {
						result = true;
					}
					Log.e(TAG, "NOTIFY_WRIYE_PENPOINT_PARA :" + result);

					break;
					
				case -37:    // NOTIFY_MCUFIRMWARE, handle MCU Version display
					Log.i(TAG, "========" + commands[1] + ", " + commands[2] + ", " + commands[3] + ", " + commands[4]
							+ ", " + commands[5] + ", " + commands[6] + ", " + commands[7]);

					int type = commands[2] & 0xFF;
					int ver_0 = commands[4] & 0xFF;
					int ver_1 = commands[5] & 0xFF;

					String s;

					// The version is ver_0*10+ver_1, so bytes 1 and 5 give 15. For a type other
					// than 1, the value of byte 7 is appended after an underscore, as in "15_3".
					int end_ver = ver_0 * 10 + ver_1;
					if (type != 1){
						Log.i(TAG, "-----confirm MCU type of version----" + type);
						int ver_3 = commands[7] & 0xFF;
						if (ver_0 == 0) {
							s = "" + end_ver + "_" + ver_3;
						} else {
							s = "" + end_ver + "_" + ver_3;
						}
					}else {
						Log.i(TAG, "-----confirm MCU type of version----" + type);
						if (ver_0 == 0) {
							s = "" + end_ver;
						} else {
							s = "" + end_ver;
						}
					}
					Log.e(TAG, "NOTIFY_MCUFIRMWARE:" + s);

					status.mPenMcuVersion=s;

					pensignal.onReceivePenMcuVersion(s);

					break;

				default:
					Log.e(TAG, "");
					break;
			}
		} else {
			BLELogUtil.e(TAG, "penSignal Callback is null");
		}
	}

	/*----------------------------~
  ~                              ~
~---------   db operate  ---------~
  ~                              ~
  ~-----------------------------*/
	private void createTable(SQLiteDatabase db, Boolean type) {
		// true creates the whitelist table and false the offline table, each only when it is
		// missing.
		String TABLE_CREATE = "";
		if (type) {
			TABLE_CREATE = "create table if not exists whiteList (" + "mac CHAR(20))";
		} else {
			TABLE_CREATE = "create table if not exists offline (" + "data CHAR(50))";
		}

		if (db != null) {
			db.execSQL(TABLE_CREATE);
		}
	}

	private Boolean bIsExists(SQLiteDatabase db, String address) {
		if (db != null) {
			// Scans every row and compares exactly, so letter case matters. The cursor is closed
			// only when no row matches.
			Cursor c = db.query("whiteList", null, null, null, null, null, null);
			if (c == null) {
				return false;
			}

			while (c.moveToNext()) {
				String frombase = c.getString(c.getColumnIndex("mac"));
				if (frombase != null && frombase.equals(address)) {
					return true;
				}
			}
			c.close();
		}
		return false;
	}

	/**
	 * Closes the database after inserting, which ends the handle connectWithPairing opened.
	 */
	private void insert(SQLiteDatabase db, String address, Boolean whiteList) {
		if (whiteList) {
			ContentValues values = new ContentValues();
			values.put("mac", address);

			if (db != null) {
				db.insert("whiteList", null, values);
				db.close();
			}
		}
	}

	/**
	 * Empties the offline table and closes the handle; a null or closed database is left alone.
	 */
	public void deleteOfflineTable(final SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.execSQL("delete from offline");

			 Log.e(TAG, "delete from database----");

			db.close();
		}
	}



	/**
	 * Every "01" in the MAC string is replaced with "00" before the device lookup. If the device
	 * is not bonded, SppUtil tries automatic bonding and createBond; if that throws, the device is
	 * set to null and still handed to ClientThread, whose data arrives in handler.
	 */
	public void setSppConnect(String penMac){

		Log.i(TAG,"spp connect mac-->"+penMac);

		String address = penMac.replaceAll("01", "00");

		Log.i(TAG,"spp connect address======="+address);


		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

		Log.i(TAG,"spp connect mAdapter-->"+mAdapter);
		BluetoothDevice bluetoothDevice = mAdapter.getRemoteDevice(address);//根据mac地址获取设备

		Log.i(TAG,"spp connect bluetoothDevice-->"+bluetoothDevice);
		if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
			Log.i(TAG,"spp connect getBondState-->"+bluetoothDevice.getBondState());
			try{
				SppUtil.autoBond(bluetoothDevice.getClass(), bluetoothDevice, "1011");
				SppUtil.createBond(bluetoothDevice.getClass(), bluetoothDevice);
			}catch(Exception e){
			 	System.out.println("");
				bluetoothDevice=null;
			}


		}else {
			Log.i(TAG,"spp connect getBondState 12-->"+bluetoothDevice.getBondState());
		}

		ClientThread client = new ClientThread(mAdapter,bluetoothDevice,handler);
			new Thread(client).start();
	}


	/**
	 * SPP data joins the same offline queue as GATT offline packets, behind the same
	 * bIsStopOffline gate. The handler is created during construction, so it uses that thread's
	 * Looper.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			byte[] data=(byte[])msg.obj;
			Log.i(TAG,"handler msg len="+data.length);
			if (!bIsStopOffline)
				queue.add(logOriginData(data));
			super.handleMessage(msg);
		}
	};

	/**
	 * Single consumer of the offline queue: it parses strings one at a time in arrival order and
	 * sleeps 1 ms whenever the queue is empty.
	 */
	private Runnable offLine =new Runnable() {

		@Override
		public void run() {

			while( true ){
				if( !queue.isEmpty() ){
					Log.i( TAG, "queue is not empty!" );
					String data = (String) queue.poll();
					splitOfflineData(data);
				}else{
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		}
	};

	/**
	 * Maps colour indexes 0 to 6 to platform colours; any other index gives black.
	 */
	private int convertColor(int ClrIdx){
		int  currentColor = Color.BLACK;

		Log.i(TAG,"convert Color value = "+ClrIdx);
		switch (ClrIdx) {
			case 0:
				currentColor = Color.BLACK;
				break;
			case 1:
				currentColor = Color.BLUE;
				break;
			case 2:
				currentColor = Color.GREEN;
				break;
			case 3:
				currentColor = Color.CYAN;
				break;
			case 4:
				currentColor = Color.RED;
				break;
			case 5:
				currentColor = Color.MAGENTA;
				break;
			case 6:
				currentColor = Color.YELLOW;
				break;
		}

		return  currentColor;
	}


	/**
	 * Angle in degrees between two vectors from the origin, from the arccosine of their normalized
	 * dot product.
	 */
	private double getAngleAMB(double beginX, double beginY, double endX, double endY) {
		double product = beginX * endX + beginY * endY;
		double fmax = Math.sqrt((beginX * beginX + beginY * beginY))
				* Math.sqrt((endX * endX + endY * endY));

		double cosVal = product / fmax;
		double rad = Math.acos(cosVal);
		double angle = 180 * rad / Math.PI;

		return angle;
	}

	/**
	 * Angle at (x1,y1) between the rays to (x0,y0) and (x2,y2), from 0 to 180 degrees. Example:
	 * (0,0), (1,0), (2,0) gives 180, and (0,0), (1,0), (1,1) gives 90. A zero-length ray gives
	 * NaN, which the under-50 test in sendDot treats as false.
	 */
	private double GetAngleAMB(double x0, double y0, double x1, double y1, double x2, double y2) {
		double xd1 = x0 - x1;
		double yd1 = y0 - y1;
		double xd2 = x2 - x1;
		double yd2 = y2 - y1;

		double product = xd1 * xd2 + yd1 * yd2;

		double fmax = Math.sqrt((xd1 * xd1 + yd1 * yd1)) * Math.sqrt((xd2 * xd2 + yd2 * yd2));

		double cosVal = product / fmax;
		double rad = Math.acos(cosVal);
		double angle = 180 * rad / Math.PI;

		return angle;

	}

    /**
     * Feeds each line of a hex dump file to splitOfflineData, as if it had come from the offline
     * queue.
     */
    private void readTestData(){
		List<String> testList = null;
		try {
			testList = BLEFileUtil.readFileToList("/mnt/sdcard/TQL/tData.txt");
			Log.i(TAG, testList.get(0));
			for (int i = 0; i < testList.size(); i ++){
				splitOfflineData(testList.get(i));
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one line per dot to dot.txt with its book, page, counter, position, force and angle;
	 * the time shown is a parsed reference date plus the dot's timelong.
	 */
	private void saveDotsToLog(Dot _dot) {

		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String timeString = "";

		try {
			Date d2 = sdr.parse(timeString);
			timeString = sdr.format(new Date(d2.getTime() + _dot.timelong));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		BLEFileUtil.writeTxtToFile("timer: " + timeString  + " BookID: " + _dot.BookID + " PageID: " + _dot.PageID  +
				" Counter: " + _dot.Counter+ "  pointX: " + ((float) (_dot.fx / 100.0) + _dot.x)+ "  pointY: " + ((float) (_dot.fy / 100.0) + _dot.y) + "  force: " + _dot.force +
				"  angle: " + _dot.angle,"","dot.txt");

	}

	//该函数主要是处理设备返回的错误码
	private int getErrorCode(int cmdByte, int gattErrorStatus) {
		// Maps a failed write's first command byte to an error code. A GATT status of 0 or an
		// unlisted byte gives -1, and -96 gives 0.
		if (gattErrorStatus != 0){
			switch (cmdByte){
				case -96:
					return 0;

				case -94:
					return 48;

				case -92:
					return 1;

				case -90:
					return 3;

				case -88:
					return 6;

				case -86:
					return 4;

				case -84:
					return 49;

				case -80:
					return 16;

				case -78:
					return 50;

				case -76:
					return 51;

				case -74:
					return 7;

				case -72:
					return 8;

				case -70:
					return 52;

				case -68:
					return 9;

				case -66:
					return 53;

				case -64:
					return 80;

				case -62:
					return 81;

				case -58:
					return 83;

				case -56:
					return 84;

				case -48:
					return 19;

				case -46:
					return 54;

				case -44:
					return 23;

				case -42:
					return 55;

				case -38:
					return 17;

				case -36:
					return 18;

				case -28:
					return 20;

				case -26:
					return 21;

				case -24:
					return 56;

				case -22:
					return 22;

				case -20:
					return 24;

				case -18:
					return 57;
			}
		}

		return -1;
	}

}
