package com.selnero.doctor.sixhundredthirtysix.printer.services;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;

import com.selnero.doctor.sixhundredthirtysix.printer.ObservableSingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints a PDF through the system print service and follows the job to its end. The printing
 * screen is told through PrintFragmentCommunicator (and PrintCompleteService when it implements
 * it); the observers of ObservableSingleton learn when the job has ended.
 */
public class PrintUtility {

	public static final int PRINT_COMPLETED = 1;
	public static final int PRINT_FAILED = 2;
	public static final int PRINT_CANCELLED = 3;

	private static final String TAG = "PrintUtility";
	private static final long POLL_MS = 1000;

	private final Activity activity;
	private final PrintFragmentCommunicator communicator;
	private final WifiManager wifiManager;
	private final WifiScanner wifiScanner;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<ScanResult> scanResults = new ArrayList<>();
	private File pendingFile;
	private PrintJob printJob;

	public PrintUtility(Activity activity, PrintFragmentCommunicator communicator, WifiManager wifiManager, WifiScanner wifiScanner) {
		this.activity = activity;
		this.communicator = communicator;
		this.wifiManager = wifiManager;
		this.wifiScanner = wifiScanner;
	}

	/**
	 * The Wi-Fi networks of the latest scan.
	 */
	public void setScanResults(List<ScanResult> scanResults) {
		this.scanResults = scanResults != null ? scanResults : new ArrayList<ScanResult>();
	}

	/**
	 * Starts printing the PDF: the screen is asked to show its progress and then calls
	 * getPrinterConfigAndPrint.
	 */
	public void print(File pdf) {
		pendingFile = pdf;
		communicator.respondOnPrinterSelect();
	}

	/**
	 * Hands the PDF to the system print dialog (printer choice and settings) and follows the job.
	 */
	public void getPrinterConfigAndPrint() {
		if (pendingFile == null || !pendingFile.exists()) {
			Log.w(TAG, "nothing to print");
			finish(PRINT_FAILED);
			return;
		}
		PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
		if (printManager == null) {
			finish(PRINT_FAILED);
			return;
		}
		String jobName = pendingFile.getName();
		PrintAttributes attributes = new PrintAttributes.Builder()
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.build();
		printJob = printManager.print(jobName, new PdfAdapter(pendingFile), attributes);
		watchJob();
	}

	private void watchJob() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PrintJob job = printJob;
				if (job == null)
					return;
				if (job.isCompleted())
					finish(PRINT_COMPLETED);
				else if (job.isFailed())
					finish(PRINT_FAILED);
				else if (job.isCancelled())
					finish(PRINT_CANCELLED);
				else
					handler.postDelayed(this, POLL_MS);
			}
		}, POLL_MS);
	}

	private void finish(int result) {
		printJob = null;
		if (communicator instanceof PrintCompleteService)
			((PrintCompleteService) communicator).onMessage(result);
		else
			completePrintJob();
	}

	/**
	 * Ends the job: the observers and the screen are told.
	 */
	public void completePrintJob() {
		pendingFile = null;
		ObservableSingleton.getInstance().notifyObserver();
		communicator.respondOnPrintComplete();
	}

	/**
	 * Stops the job (if the print system still has it) and tells the observers.
	 */
	public void onPrintCancelled() {
		handler.removeCallbacksAndMessages(null);
		if (printJob != null) {
			try {
				printJob.cancel();
			} catch (Exception e) {
				Log.w(TAG, "cancel: " + e);
			}
			printJob = null;
		}
		pendingFile = null;
		ObservableSingleton.getInstance().notifyObserver();
	}

	/**
	 * Passes the finished PDF file to the print system as it is.
	 */
	private static class PdfAdapter extends PrintDocumentAdapter {
		private final File file;

		PdfAdapter(File file) {
			this.file = file;
		}

		@Override
		public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
							 LayoutResultCallback callback, Bundle extras) {
			if (cancellationSignal.isCanceled()) {
				callback.onLayoutCancelled();
				return;
			}
			PrintDocumentInfo info = new PrintDocumentInfo.Builder(file.getName())
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.build();
			callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
		}

		@Override
		public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
							WriteResultCallback callback) {
			try {
				InputStream in = new FileInputStream(file);
				OutputStream out = new FileOutputStream(destination.getFileDescriptor());
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						if (cancellationSignal.isCanceled()) {
							callback.onWriteCancelled();
							return;
						}
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
				callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
			} catch (Exception e) {
				callback.onWriteFailed(e.toString());
			}
		}
	}
}
