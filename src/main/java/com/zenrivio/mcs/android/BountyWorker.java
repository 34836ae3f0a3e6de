/*
 * A WorkManager job that reads upload settings from its input data, opens an SDK device handle
 * with them and asks the SDK to upload queued bounty data once. With no database path in the
 * input, the worker makes no SDK call and reports success. An exception during the open check or
 * the upload asks WorkManager to retry. An error code from opening or closing the handle fails the
 * job and is reported under "FAILURE_ERROR". Otherwise the job succeeds.
 */
package com.zenrivio.mcs.android;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenrivio.mcs.McsBase;
import com.zenrivio.mcs.McsException;
import com.zenrivio.mcs.McsParameter;
import com.zenrivio.mcs.McsProperty;

public class BountyWorker extends Worker {

	private final Context context;
	
	@Override
	public Result doWork() {

		String bountyServerUrl = null;
		String bountyServerAppKey = null;
		String bountyServerSharedKey = null;
		long canUseCaveBounty = 0;
		long approvalOfUsersToUpload = 0;
		long networkTimeoutConnect = 0;
		long networkTimeoutReceive = 0;
		long networkTimeoutSend = 0;

		boolean doLog = false;

		// The database path also acts as the on switch: when it is absent, every SDK step is
		// skipped and the result is success.
		String caveResourcesPath = getInputData().getString("MCS_PARAM_DATABASE");

		if (caveResourcesPath != null) {

			bountyServerUrl = getInputData().getString("MCS_PROP_BOUNTY_SERVER_URL");
			bountyServerAppKey = getInputData().getString("MCS_PROP_BOUNTY_SERVER_APP_KEY");
			bountyServerSharedKey = getInputData().getString("MCS_PROP_BOUNTY_SERVER_SHARED_KEY");

			canUseCaveBounty = getInputData().getLong("MCS_PROP_CAN_USE_CAVE_BOUNTY", 0);
			approvalOfUsersToUpload = getInputData().getLong("MCS_PROP_APPROVAL_OF_USERS_TO_UPLOAD", 0);
			networkTimeoutConnect = getInputData().getLong("MCS_PROP_NETWORK_TIMEOUT_CONNECT", 0);
			networkTimeoutReceive = getInputData().getLong("MCS_PROP_NETWORK_TIMEOUT_RECEIVE", 0);
			networkTimeoutSend = getInputData().getLong("MCS_PROP_NETWORK_TIMEOUT_SEND", 0);

			// The log flag arrives as a long, and any nonzero value turns on the debug line.
			long temp = getInputData().getLong("MCS_PARAM_ENABLE_LOG_OF_AUTO_UPLOAD", 0);
			doLog = (temp != 0);

			/* Internal error code */
			int mcsError = 0;

			/* set when the upload fails */
			boolean retry = false;

			// SDK initialization

			McsParameter param = new McsParameter(33, true);
			McsParameter param2 = new McsParameter(1, caveResourcesPath);
			McsParameter[] mcsParameter = new McsParameter[2];
			mcsParameter[0] = param;
			mcsParameter[1] = param2;
			McsProperty.Set propertySet = new McsProperty.Set();
			propertySet.set("8500", new McsProperty(bountyServerUrl));
			propertySet.set("8501", new McsProperty(bountyServerAppKey));
			propertySet.set("8502", new McsProperty(bountyServerSharedKey));
			propertySet.set("8504", new McsProperty(canUseCaveBounty));
			propertySet.set("8505", new McsProperty(approvalOfUsersToUpload));
			// Timeouts are added only when positive, so a missing input (read as 0) leaves that
			// key out of the set entirely.
			if (networkTimeoutConnect > 0)
				propertySet.set("2001", new McsProperty(networkTimeoutConnect));
			if (networkTimeoutReceive > 0)
				propertySet.set("2002", new McsProperty(networkTimeoutReceive));
			if (networkTimeoutSend > 0)
				propertySet.set("2003", new McsProperty(networkTimeoutSend));

			// If the constructor throws, its error code is kept and deviceProps stays null, so no
			// upload or close is attempted and the job ends in failure.
			AndroidDevicePropertyProvider deviceProps = null;
			try {
				deviceProps = new AndroidDevicePropertyProvider(context, mcsParameter, propertySet);
			}
			catch (McsException e) {
				mcsError = e.mError;
			}

			if (deviceProps != null) {
				try {
					deviceProps.checkOpen();
					McsBase.BountyResult bountyResult = McsBase.McsUploadBounty(deviceProps.handle);
					// Logging needs both the flag and a non-null result.
					if (doLog) {
						if (bountyResult != null) {
							Log.d("McsBountyWorker", 
								"Status=" + bountyResult.resultCode + ", " +
								"NumInQueue=" + bountyResult.points + ", " +
								"NumUrlGenerated=" + bountyResult.bountyCount + ", " +
								"NumUploaded=" + bountyResult.totalPoints);
						}
					}
				}
				catch (McsException e) {
					// Any exception from the open check or the upload marks the run for retry, and
					// the handle is still closed below.
					retry = true;
				}

				try {
					// Close runs whether or not the upload threw, and its error code overwrites
					// any earlier one.
					deviceProps.close();
				}
				catch (McsException e) {
					mcsError = e.mError;
				}
			}

			// Retry is checked first, so a failed upload is retried even when close also reported
			// an error.
			if (retry) {
				return Result.retry();
			}
			else if (mcsError != 0) {
				return Result.failure(new Data.Builder().putInt("FAILURE_ERROR", mcsError).build());
			}

		}
 
		return Result.success();
	}

	/**
	 * The two-argument signature is the one WorkManager calls, and the context is kept for opening
	 * the device handle.
	 */
	public BountyWorker(Context context, WorkerParameters params) {
		super(context, params);
		this.context = context;
	}

}
