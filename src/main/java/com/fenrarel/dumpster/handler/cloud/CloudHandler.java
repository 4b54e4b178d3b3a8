/*
 * Talks to a cloud backup service for the saved account. One lazily built client sends user,
 * subscription, file and upload-status requests, and returned quotas are stored in preferences and
 * posted on the main thread. Callback methods run on an AsyncTask and pass the result or the
 * caught exception to a CloudCallback, while uploadFile, fetchFileInfos and setUploadStatus block
 * their caller. An account name must be saved through setAccountName first, since the client is
 * built from it and rebuilt only after setAccountName runs again. Other methods reset retry
 * counts, expire cache files and mark old deleted rows through content providers.
 */
package com.fenrarel.dumpster.handler.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.AccountQuota;
import android.support.v7.AccountUtils;
import android.support.v7.CloudClient;
import android.support.v7.DeleteFilesBody;
import android.support.v7.DeviceFileResult;
import android.support.v7.DownloadDialog;
import android.support.v7.DownloadLink;
import android.support.v7.DynamicContent;
import android.support.v7.EventBus;
import android.support.v7.FileMetadata;
import android.support.v7.PurchaseInfo;
import android.support.v7.QuotaInfo;
import android.support.v7.QuotaInfo2;
import android.support.v7.UserAccount;
import android.text.TextUtils;

import com.fenrarel.dumpster.DumpsterContentProvider;
import com.fenrarel.dumpster.handler.files.FileSystemContentProvider;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.preferences.Preferences;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLProtocolException;

public class CloudHandler {

  /**
   * Client shared by every request. It is volatile so that the unlocked null check in getService
   * sees a fully built instance published under serviceLock.
   */
  private static volatile CloudClient cachedService = null;
  /**
   * Guards building and clearing cachedService, so a rebuild and an account change cannot
   * interleave.
   */
  private static Object serviceLock = new Object();

  private static final String TAG = CloudHandler.class.getSimpleName();

  /**
   * Receives the outcome of a background request in onPostExecute: onSuccess gets the response,
   * and onError gets the exception caught in runRequest.
   */
  public interface CloudCallback<T> {
    void onSuccess(T response);

    void onError(Exception exception);
  }

  /**
   * Builds the audience string for the Google credential from the client ID in DynamicContent, or
   * from the built-in fallback when that is empty, behind the server:client_id: prefix.
   */
  private static String getServerClientId(Context context) {

    String clientId = DynamicContent.getString("webClientId");

    if (TextUtils.isEmpty(clientId)) {
      Logger.error(context, "Failed to retrieve web client ID from GTM, using default");
      clientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    }

    return "server:client_id:" + clientId;
  }

  /**
   * Saving a new name clears the cached client inside the lock, so the next getService call builds
   * a credential for that account.
   */
  public static void setAccountName(Context context, String accountName) {
    synchronized (serviceLock) {
      Preferences.setAccountName(context, accountName);

      //invalidate cached service
      cachedService = null;
    }
  }

  public static String getAccountName(Context context) {
    return Preferences.getAccountName(context);
  }

  /**
   * Uses double-checked locking: the outer check skips the lock once a client exists, and the
   * inner check stops two threads that both saw null from building it twice. Throws
   * SecurityException when no account name is saved. The request methods catch this as an ordinary
   * failure, except fetchFileInfos, which lets it propagate.
   */
  private static CloudClient getService(Context context) {

    if (cachedService == null) {
      synchronized (serviceLock) {
        if (cachedService == null) {

          String accountName = Preferences.getAccountName(context);

          if (TextUtils.isEmpty(accountName)) {
            throw new SecurityException("Invalid account name");
          }

          GoogleAccountCredential credential = GoogleAccountCredential.usingAudience(
              context, getServerClientId(context));

          credential.setSelectedAccountName(accountName);

          CloudClient.Builder builder = new CloudClient.Builder(
              AndroidHttp.newCompatibleTransport(),
              new GsonFactory(),
              credential);

          // The application name has the form name[version], built from AccountUtils.
          builder.setApplicationName(AccountUtils.getAppName(context) + "[" + AccountUtils.getAppVersion(context) + "]");

          String cloudUrl = DynamicContent.getString("cloudUrl");

          // A non-empty cloudUrl from DynamicContent replaces the built-in root URL. It is read
          // only while the client is built, so a changed value takes effect only after the cache
          // is cleared.
          if (!TextUtils.isEmpty(cloudUrl)) {
            builder.setRootUrl(cloudUrl);

          } else {
            builder.setRootUrl("https://backup-api.example/_ah/api");
          }

          cachedService = builder.build();
        }
      }
    }

    return cachedService;
  }

  /**
   * Registers a purchase token and SKU with the service; the returned account's quota is stored
   * before the callback sees it.
   */
  public static void subscribe(Context context, String subscriptionToken, String subscriptionSku, final CloudCallback<UserAccount> cloudCallback) {

    CloudAsyncTask asyncTask = new CloudAsyncTask(context, cloudCallback) {
      @Override
      protected Object runRequest(Void... params) {

        try {
          CloudClient service = getService(getContext());
          PurchaseInfo purchaseInfo = new PurchaseInfo();

          purchaseInfo.setSubscriptionToken(subscriptionToken);
          purchaseInfo.setProductSku(subscriptionSku);
          CloudClient.UserInsertRequest request = service.insertUser(purchaseInfo);

          UserAccount response = request.execute();
          handleUserResponse(context, response);
          return response;

        } catch (Exception e) {
          handleError(context, e);
          // Returning the exception instead of throwing lets onPostExecute tell failure from
          // success by type and call onError.
          return e;
        }
      }
    };

    // Each call creates a new task, since an AsyncTask instance can run only once.
    asyncTask.execute();
  }

  public static void fetchUserInfo(Context context, final CloudCallback<UserAccount> cloudCallback) {

    CloudAsyncTask asyncTask = new CloudAsyncTask(context, cloudCallback) {
      @Override
      protected Object runRequest(Void... params) {

        try {
          CloudClient service = getService(getContext());
          CloudClient.UserGetRequest request = service.getUser();

          UserAccount response = request.execute();
          handleUserResponse(context, response);

          return response;

        } catch (Exception e) {
          handleError(context, e);
          return e;
        }
      }
    };

    asyncTask.execute();
  }

  /**
   * Requests a file record for the device and file name. The raw response goes to the callback
   * without any quota update.
   */
  public static void getDownloadUrl(Context context, String deviceId, String fileName, final CloudCallback cloudCallback) {
    CloudAsyncTask asyncTask = new CloudAsyncTask(context, cloudCallback) {
      @Override
      protected Object runRequest(Void... params) {
        try {
          CloudClient service = getService(getContext());
          CloudClient.FileGetRequest request = service.getFile();

          request.setDeviceId(deviceId);
          request.setFileName(fileName);

          return request.execute();
        } catch (Exception e) {
          handleError(context, e);
          return e;
        }
      }
    };

    asyncTask.execute();
  }

  /**
   * Runs synchronously on the calling thread and returns null on any failure, so callers must
   * check the result before using the link.
   */
  public static DownloadLink uploadFile(Context context, String deviceId, String fileName, Long fileSize, String mimeType, String md5sum) {

    DownloadLink downloadLink;

    try {
      CloudClient service = getService(context);
      FileMetadata metadata = new FileMetadata();
      metadata.setDeviceId(deviceId);
      metadata.setFileName(fileName);
      metadata.setFileSize(fileSize);
      metadata.setMimeType(mimeType);
      metadata.setMd5sum(md5sum);

      CloudClient.FileInsertRequest request = service.insertFile(metadata);
      downloadLink = request.execute();

      // Passes the used quota first and the size second, matching updateQuota's parameter order.
      updateQuota(context, downloadLink.getQuotaUsed(), downloadLink.getQuotaSize());

    } catch (SSLProtocolException ex) {
      // SSLProtocolException, UnknownHostException and ConnectException are all IOException
      // subclasses, so they must be caught before the IOException clause or Java rejects the code.
      downloadLink = null;
      Logger.error(context, ex.getMessage(), ex, false);

    } catch (UnknownHostException ex) {
      //normal on no connectivity
      downloadLink = null;
      Logger.error(context, ex.getMessage(), ex, false);

    } catch (ConnectException ex) {
      //normal when the server cannot be reached
      downloadLink = null;
      Logger.error(context, ex.getMessage(), ex, false);

    } catch (IOException ex) {
      //normal java.io.IOException: No address associated with hostname
      //normal java.io.IOException: Connection closed prematurely
      downloadLink = null;
      Logger.error(context, ex.getMessage(), ex, false);

    } catch (Exception ex) {

      // Repeats handleError's permission and 401 checks, and adds a debug-only branch for 403
      // responses plus full error logging for anything unmatched, such as a NullPointerException
      // from a null response.
      downloadLink = null;

      if (ex instanceof SecurityException
          && ex.getMessage() != null
          && ex.getMessage().contains("permission.MANAGE_ACCOUNTS")) {

        Logger.error(context, "Permissions exception with user "
            + getAccountName(context), ex);

      } else if (ex.getMessage() != null && ex.getMessage().startsWith("401 Unauthorized")) {
        Logger.debug(context, "[401 Unauthorized] - disable cloud");

        // A 401 turns the cloud preference off and also clears VIP if it is set.
        Preferences.setCloudEnabled(context, false);

        if (Preferences.isVip(context)) {
          Preferences.setVip(context, false);
          Logger.debug(context, "[401 Unauthorized] - set vip expired");
        }

      } else if (ex.getMessage() != null && ex.getMessage().contains("403 Forbidden")) {
        Logger.debug(context, "[403 Forbidden] - " + ex.getMessage());

      } else {
        Logger.error(context, ex.getMessage(), ex, true);
      }
    }

    return downloadLink;
  }

  /**
   * Sends a delete-files request for the given names on the device and stores the returned quota.
   * It catches nothing, so network errors and the SecurityException from getService reach the
   * caller.
   */
  public static QuotaInfo fetchFileInfos(Context context, String deviceId, List<String> names) throws Exception {

    CloudClient service = getService(context);

    DeleteFilesBody filesDeleteRequest = new DeleteFilesBody();

    filesDeleteRequest.setDeviceId(deviceId);
    filesDeleteRequest.setFileNames(names);
    CloudClient.FilesDeleteRequest request = service.deleteFiles(filesDeleteRequest);

    QuotaInfo info = request.execute();
    updateQuota(context, info.getQuotaUsed(), info.getQuotaSize());

    return info;
  }

  /**
   * Reports whether the upload of the named file succeeded and stores the returned quota. On any
   * failure it runs handleError, logs the error and returns null.
   */
  public static AccountQuota setUploadStatus(Context context, String deviceId, String fileName, Boolean isSuccess) {

    AccountQuota quota;

    try {

      CloudClient service = getService(context);
      DeviceFileResult fileResult = new DeviceFileResult();
      fileResult.setDeviceId(deviceId);
      fileResult.setFileName(fileName);
      fileResult.setSuccess(isSuccess);

      CloudClient.FileUpdateRequest updateStatus = service.updateFile(fileResult);
      quota = updateStatus.execute();
      updateQuota(context, quota.getQuotaUsed(), quota.getQuotaSize());

    } catch (Exception e) {
      quota = null;
      handleError(context, e);

      Logger.error(context, e.getMessage(), e, true);

    }

    return quota;
  }

  /**
   * A null account is logged as an error and leaves the stored quota unchanged.
   */
  public static void handleUserResponse(Context context, UserAccount user) {
    if (user != null) {
      updateQuota(context, user.getQuotaUsed(), user.getQuotaSize());

    } else {
      IllegalArgumentException exception = new IllegalArgumentException("Bad UserResponse, null response");
      Logger.error(context, TAG, exception.getMessage(), exception);
    }
  }

  /**
   * Accepts a used value of zero or more and a size above zero. For example, used 0 with size 1000
   * is saved, while size 0 or any null value is only logged. QuotaInfo2 takes size before used.
   */
  public static void updateQuota(Context context, Long used, Long size) {
    if (used != null && used >= 0 && size != null && size > 0) {
      Logger.info(context, TAG, "updating quota, total: " + size + ", used: " + used);
      Preferences.setQuotaUsed(context, used);
      Preferences.setQuotaSize(context, size);

      EventBus.postOnMainThread(context, new QuotaInfo2(size, used));

    } else {
      IllegalArgumentException exception = new IllegalArgumentException("Bad quota, total: " + size + ", used: " + used);
      Logger.error(context, TAG, exception.getMessage(), exception);
    }
  }

  /**
   * Sets the upload retry counter to 0 on rows whose state is null, 0 or 3; any failure is only
   * logged.
   */
  public static void resetRetryCounts(Context context) {
    Logger.debug(context, ">>> resetAllRetryCount");

    try {
      ContentValues values = new ContentValues();
      values.put("cloud_upload_retry_count", 0);

      context.getContentResolver()
          .update(FileSystemContentProvider.DAMAGED_FILES_URI, values, "state IS NULL OR state = ? OR state = ?", new String[]{String.valueOf(0), String.valueOf(3)});
    } catch (Exception ex) {
      Logger.error(context, ex.getMessage(), ex);
    }
  }

  /**
   * Works only on the direct entries of the cloud cache directory. A null directory or listing
   * ends the method quietly, the result of each delete is ignored, and any exception is logged.
   */
  public static void cleanCache(Context context) {
    try {
      File cachedFile = DownloadDialog.getCloudCacheDir(context);

      if (cachedFile != null) {
        File[] files = cachedFile.listFiles();
        if (files != null && files.length > 0) {
          for (int i = 0; i < files.length; i++) {
            long lastModified = files[i].lastModified();

            //delete files older than 24 hours
            if (lastModified < (System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24))) {
              Logger.debug(context, "cleanCache - delete file " + files[i]);
              files[i].delete();
            }
          }
        }
      }

    } catch (Exception ex) {
      Logger.error(context, ex.getMessage(), ex);
    }
  }

  /**
   * The value "360" skips cleaning. Any other value is parsed as a number of days, and a null or
   * non-numeric value fails to parse and leaves 0, which also skips cleaning. scheduleUpload runs
   * in every case.
   */
  public static void autoClean(Context context) {

    String autoCleanDaysPrefs = Preferences.getAutoCleanDays(context);

    if (!"360".equals(autoCleanDaysPrefs)) {
      long daysToClean = 0L;

      try {
        daysToClean = Integer.parseInt(autoCleanDaysPrefs);
      } catch (Exception ex) {
        // Do nothing
      }

      Logger.debug(context, "cloud autoClean started [" + daysToClean + "] days");
      if (daysToClean > 0) {
        // 24*60*60*1000 is 86,400,000 as an int and is then multiplied by the long day count, so
        // the product is a long. For 30 days the threshold is now minus 2,592,000,000 ms, which
        // would overflow an int.
        long deletedTimeThreshold = System.currentTimeMillis() - (24 * 60 * 60 * 1000 * daysToClean);

        // Rows in state 5 whose deleted_date is older than the threshold move to state 3; the same
        // update runs on the damaged-files table and on the main files table.
        ContentValues dmgValues = new ContentValues();
        dmgValues.put("state", 3);

        context.getContentResolver()
            .update(FileSystemContentProvider.DAMAGED_FILES_URI, dmgValues, "deleted_date < ? AND state = ?", new String[]{
                Long.toString(deletedTimeThreshold),
                Integer.toString(5)
            });

        ContentValues cntValues = new ContentValues();
        cntValues.put("state", 3);

        context.getContentResolver()
            .update(DumpsterContentProvider.FILES_URI_JOURNAL_MODE_TRUNCATE, cntValues, "deleted_date < ? AND state = ?", new String[]{
                Long.toString(deletedTimeThreshold),
                Integer.toString(5)
            });
      }
    }

    scheduleUpload(context);
  }

  public static void scheduleUpload(Context context) {
    // When AccountUtils.isChinaStore() is true nothing is sent; otherwise an explicit broadcast
    // reaches CloudScheduler.
    if (!AccountUtils.isChinaStore()) {
      Intent cloudSchedulerIntent = new Intent(context, CloudScheduler.class);
      context.sendBroadcast(cloudSchedulerIntent);
    }
  }

  public static void scheduleForcedUpload(Context context, boolean isForcedByUser) {
    if (!AccountUtils.isChinaStore()) {
      Intent cloudSchedulerIntent = new Intent(context, CloudScheduler.class);
      // The force_upload extra carries whether the user asked for this upload.
      cloudSchedulerIntent.putExtra("force_upload", isForcedByUser);
      context.sendBroadcast(cloudSchedulerIntent);
    }
  }

  /**
   * Only logs and updates preferences and never rethrows, so each caller decides what to return.
   * The empty-name check is a separate if and runs after the branches above it.
   */
  private static void handleError(Context context, Exception e) {

    // A permission failure is logged together with the saved account name.
    if (e instanceof SecurityException && e.getMessage() != null && e.getMessage().contains("permission.MANAGE_ACCOUNTS")) {
      Logger.error(context, "Permissions exception with user " + getAccountName(context), e);

    } else if (e.getMessage() != null && e.getMessage().startsWith("401 Unauthorized")) {
      Logger.debug(context, "[401 Unauthorized] - disable cloud");
      Preferences.setCloudEnabled(context, false);

      if (Preferences.isVip(context)) {
        Preferences.setVip(context, false);
        Logger.debug(context, "[401 Unauthorized] - set vip expired");
      }
    }

    if (e instanceof IllegalArgumentException && e.getMessage() != null) {

      if (e.getMessage().contains("the name must not be empty")) {
        Logger.warn(context, "Request error, maybe missing Contacts permission on AndroidM");
      }
    }
  }

  /**
   * A zero value falls back to 3; other values, including negatives, are returned as given.
   */
  public static long getMaxRetryCount() {
    long maxRetry = DynamicContent.getLong("cloudUploadMaxRetry");

    if (maxRetry == 0) {
      maxRetry = 3;
    }

    return maxRetry;
  }

  /**
   * Calls runRequest off the main thread and routes its result in onPostExecute. A null callback
   * drops the result, and a null result goes to onSuccess.
   */
  private static abstract class CloudAsyncTask extends AsyncTask<Void, Void, Object> {

    private CloudCallback cloudCallback = null;
    private Context appContext = null;

    @Override
    protected Object doInBackground(Void... params) {
      return runRequest(params);
    }

    public CloudAsyncTask(Context context, CloudCallback callback) {
      this.appContext = context;
      this.cloudCallback = callback;
    }

    protected Context getContext() {
      return appContext;
    }

    protected abstract Object runRequest(Void... params);

    @Override
    protected void onPostExecute(Object response) {

      if (cloudCallback != null) {
        if (response instanceof Exception) {
          cloudCallback.onError((Exception) response);

        } else {
          cloudCallback.onSuccess(response);
        }
      }
    }
  }
}
