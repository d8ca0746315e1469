/*
 * Pulls files off the device one at a time by chaining reusable commands. Each run counts the
 * files, reads the oldest file's size and date, downloads it, waits for the caller's decision,
 * then deletes it. In sync-all mode it then counts again. Each command's callback either queues
 * the next step with setNextCommand or calls finish and reports to the chain's Callback. Any
 * command error ends the run with onSyncInterrupted. The fields below carry count, index, size and
 * date between these callbacks. reset reinitialises them at the start of each run.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.callbacks.UserResponseCallback;
import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.SmartPadError;

/**
 * Complex command used for synchronizing files from SmartPad.
 */
public class SyncFilesCommandChain extends CommandChain
{
  /**
   * Lets onFilesCount fire only for the first count of a run, not for the recounts made after each
   * deletion.
   */
  private boolean isFirstFilesCountCheck;

  /**
   * onSyncStarted fires on the first non-zero count. A run that starts with zero files gets
   * onFilesCount and onSyncComplete but never onSyncStarted.
   */
  private boolean isFirstFile;
  private int totalFilesCount;
  /**
   * Starts at -1, so the first delivered file gets index 0.
   */
  private int currentFileIndex;
  private long currentFileDate;
  private int expectedTotalBytesCount;
  /**
   * Latched from nextSyncAllFilesFlag in reset, so changes made mid-run do not affect the current
   * run.
   */
  private boolean syncAllFilesFlag;
  private boolean nextSyncAllFilesFlag;

  private GetFilesCount.Callback getFilesCountCallback = new GetFilesCount.Callback()
  {
    @Override
    public void onFilesCountReceived(int totalFilesCount)
    {
      // Overwritten on every recount, so the total reported shrinks. Example: with 3 files, the
      // first is delivered as index 0 of 3; after deleting it, the recount is 2, and the next is
      // delivered as index 1 of 2.
      SyncFilesCommandChain.this.totalFilesCount = totalFilesCount;
      if (isFirstFilesCountCheck)
      {
        isFirstFilesCountCheck = false;
        syncFilesCallback.onFilesCount(totalFilesCount);
      }
      // A zero count ends the run successfully. This also happens after the last file has been
      // deleted in sync-all mode.
      if (totalFilesCount > 0)
      {
        if (isFirstFile)
        {
          isFirstFile = false;
          syncFilesCallback.onSyncStarted(totalFilesCount);
        }
        setNextCommand(getFileInfo);
      }
      else
      {
        // In every ending path, finish is called before the listener is told.
        finish();
        syncFilesCallback.onSyncComplete();
      }
    }

    @Override
    public void onError(SmartPadError error)
    {
      finish();
      syncFilesCallback.onSyncInterrupted(error);
    }
  };

  private GetFileInfo.Callback getFileInfoCallback = new GetFileInfo.Callback()
  {
    @Override
    public void onFileInfoReceived(int bytesCount, long date)
    {
      // This size is reused as the expected total for both progress and delivery of the file being
      // downloaded.
      SyncFilesCommandChain.this.expectedTotalBytesCount = bytesCount;
      SyncFilesCommandChain.this.currentFileDate = date;
      setNextCommand(downloadOldestFile);
    }

    @Override
    public void onError(SmartPadError error)
    {
      finish();
      syncFilesCallback.onSyncInterrupted(error);
    }
  };

  private UserResponseCallback userResponseCallback;
  private DownloadOldestFile.Callback downloadOldestFileCallback = new DownloadOldestFile.Callback()
  {
    @Override
    public void onError(SmartPadError error)
    {
      finish();
      syncFilesCallback.onSyncInterrupted(error);
    }

    @Override
    public void onFileTransferring(int bytesTransfered)
    {
      // Progress is reported under the index this file will get when it is delivered.
      syncFilesCallback.onFileTransferring(currentFileIndex + 1, bytesTransfered, expectedTotalBytesCount);
    }

    @Override
    public void onFileTransferred(byte[] bytes)
    {
      // No next command is queued here; the chain waits until the caller answers through
      // onFileConsumed.
      currentFileIndex++;
      syncFilesCallback.onFileTransferred(bytes, currentFileIndex, totalFilesCount, expectedTotalBytesCount, currentFileDate);
    }

    @Override
    public void onCRCFailed()
    {
      // Nothing is queued after a CRC failure; the caller's onCRCFailResponse decides whether to
      // retry or delete.
      syncFilesCallback.onCRCFailed();
    }
  };

  private DeleteOldestFile.Callback deleteOldestFileCallback = new DeleteOldestFile.Callback()
  {
    @Override
    public void onOldestFileDeleted()
    {
      syncFilesCallback.onFileDeleted();
      // When the latched flag is false, a run handles at most one file.
      if (syncAllFilesFlag)
      {
        setNextCommand(getFilesCount);
      }
      else
      {
        finish();
        syncFilesCallback.onSyncComplete();
      }
    }

    @Override
    public void onError(SmartPadError error)
    {
      finish();
      syncFilesCallback.onSyncInterrupted(error);
    }
  };

  private GetFilesCount getFilesCount;
  private GetFileInfo getFileInfo;
  private DownloadOldestFile downloadOldestFile;
  private DeleteOldestFile deleteOldestFile;

  private Callback syncFilesCallback;

  public interface Callback
  {
    void onSyncStarted(int totalCount);

    void onFilesCount(int totalCount);

    void onFileTransferred(byte[] fileBytes, int currentFileIndex, int totalFilesCount, int currentFileSize, long currentFileDate);

    void onFileTransferring(int currentFileIndex, int currentFileSizeBytesTransferred, int currentFileSize);

    void onFileDeleted();

    void onSyncComplete();

    void onSyncInterrupted(SmartPadError error);

    void onCRCFailed();

  }

  public SyncFilesCommandChain(Callback callback)
  {
    syncFilesCallback = callback;
    nextSyncAllFilesFlag = true;
    // The four commands are created once and reused in every run and loop.
    getFilesCount = new GetFilesCount(getFilesCountCallback);
    getFileInfo = new GetFileInfo(getFileInfoCallback);
    downloadOldestFile = new DownloadOldestFile(downloadOldestFileCallback);
    deleteOldestFile = new DeleteOldestFile(deleteOldestFileCallback);

    userResponseCallback = new UserResponseCallback()
    {
      @Override
      public void onFileConsumed(boolean success)
      {
        // Deletion happens only after the caller confirms it has consumed the file. A refusal ends
        // the run as interrupted by the user.
        if (success)
          setNextCommand(deleteOldestFile);
        else
        {
          finish();
          syncFilesCallback.onSyncInterrupted(SmartPadError.ERROR_SYNC_INTERRUPTED_BY_USER);
        }
      }

      @Override
      public void onCRCFailResponse(boolean retry)
      {
        // A retry downloads again without refetching the file's info, so the stored size and date
        // stay in effect.
        if (retry)
          setNextCommand(downloadOldestFile);
        else
          setNextCommand(deleteOldestFile);
      }
    };
  }

  public void onFileDataReceived(byte[] fileDataNotification)
  {
    // Incoming file-data notifications are passed on to the download command.
    if (downloadOldestFile != null)
    {
      downloadOldestFile.onFileDataReceived(fileDataNotification);
    }
  }

  public void setSyncAllFilesFlag(boolean syncAllFilesFlag)
  {
    // Only stored here; it takes effect when reset next runs.
    this.nextSyncAllFilesFlag = syncAllFilesFlag;
  }

  @Override
  protected void reset()
  {
    this.syncAllFilesFlag = nextSyncAllFilesFlag;
    this.isFirstFilesCountCheck = true;
    this.isFirstFile = true;
    this.totalFilesCount = 0;
    // The -1 start makes the first progress report and the first delivery both use index 0.
    this.currentFileIndex = -1;
    // Every run begins with a file count.
    this.setNextCommand(getFilesCount);
  }

  public UserResponseCallback getUserResponseCallback()
  {
    // The caller must answer through this object after each delivered file or CRC failure, or the
    // chain will not advance.
    return userResponseCallback;
  }
}
