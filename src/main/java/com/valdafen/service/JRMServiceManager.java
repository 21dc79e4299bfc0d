/*
 * Connects an app to a background service container and keeps one shared agent for it in static
 * fields. A connect call records the package name, the connect listener and a new exception
 * listener; with no agent yet it starts the container service and polls for its binder on a
 * background thread, and otherwise it hands the existing agent straight back. The reconnect calls
 * only swap the exception listener on an agent that already exists. The nested listener receives
 * container callbacks: it forwards bind errors or shows dialogs and toasts, kills the process
 * before a container restart, and rebuilds the agent when the container dies.
 */
package com.valdafen.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.widget.Toast;

import com.valdafen.core.container.IServiceContainer;
import com.valdafen.core.container.IServiceContainerListener;
import com.valdafen.core.container.cmps.management.ICmpManagerService;
import com.valdafen.core.container.cmps.management.ICmpUpgradeListener;
import com.valdafen.util.log.JRMLog;

public class JRMServiceManager {

	private static final String TAG = "JRM";
	/**
	 * Shared by every caller. It is null until the first lookup succeeds, and again after
	 * disConnect or a service disconnect. Whether it is null decides if a connect call starts the
	 * container or reuses the agent.
	 */
	static JRMServiceAgent agent;
	private static IJRMConnectListener jrmconnector;
	private static Context mContext;
	static String pkgName;
	/**
	 * Replaced on each connect or reconnect. The same instance is registered with the container
	 * and passed to the agent, so it has to be set before the agent is built.
	 */
	static JRMExceptionListenerImpl jrmexceptionListener;
	private static final boolean DEVELOPING = false;

	/**
	 * Gives the listener the Activity as its context, so bind errors are shown as dialogs or
	 * toasts instead of being forwarded. With an existing agent the success callback runs
	 * synchronously on the caller's thread; otherwise it arrives later on the polling thread.
	 */
	public static void connectToJRM(Activity context,
			IJRMConnectListener jrmConnectorListener) {
		pkgName = context.getPackageName();
		jrmconnector = jrmConnectorListener;
		jrmexceptionListener = new JRMExceptionListenerImpl(context);
		mContext = context;
		if (agent == null) {
			Intent it = new Intent(
					"com.valdafen.core.container.ServiceContainerService");
			it.setPackage("com.valdafen.core.container");
			mContext.startService(it);
			asyncConnectToServiceContainer();
			return;
		} else {
			agent.setPkgName(pkgName);
			agent.setConnection(jrmexceptionListener);
			jrmConnectorListener.onConnectedSuccess(agent);
		}
	}

	/**
	 * Same flow as the Activity variant, but errors go to the given listener and the exception
	 * listener holds no context, so onContainerDead falls back to the context stored here.
	 */
	public static void connectToJRM(Context context,
			IJRMConnectListener jrmConnectorListener,
			JRMExceptionListener exceptionListener) {
		pkgName = context.getPackageName();
		jrmconnector = jrmConnectorListener;
		jrmexceptionListener = new JRMExceptionListenerImpl(exceptionListener);
		mContext = context;
		if (agent == null) {
			Intent it = new Intent(
					"com.valdafen.core.container.ServiceContainerService");
			it.setPackage("com.valdafen.core.container");
			mContext.startService(it);
			asyncConnectToServiceContainer();
			return;
		} else {
			agent.setPkgName(pkgName);
			agent.setConnection(jrmexceptionListener);
			jrmConnectorListener.onConnectedSuccess(agent);
		}
	}

	// Looks up the service container binder up to 10 times, 500 ms apart,
	// on a background thread.
	private static void asyncConnectToServiceContainer() {
		new Thread(new Runnable() {
			// Attempts left. Each failed lookup uses one, so starting at 10 there are at most 10
			// lookups and 9 sleeps, about 4.5 seconds of waiting, before failure is reported.
			private int time = 10;

			@Override
			public void run() {
				connectToSC();
			}

			private void connectToSC() {
				IBinder scBinder = ServiceManager.getService("jrm_sc_1");
				if (scBinder != null) {
					IServiceContainer sc = IServiceContainer.Stub
							.asInterface(scBinder);
					try {
						// A failed registration is only printed; the agent is still built and
						// success is still reported.
						sc.registerListener(jrmexceptionListener);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					agent = new JRMServiceAgent(sc, jrmexceptionListener,
							pkgName);
					// Runs on the background thread, so a listener that touches views has to post
					// that work to the UI thread itself.
					jrmconnector.onConnectedSuccess(agent);
				} else {
					time--;
					if (time > 0) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Each retry is a recursive call, so the attempt count also bounds the
						// stack depth.
						connectToSC();
					} else {
						// Failure is reported with code 1 once every attempt has found no binder.
						jrmconnector.onConnectedFailed(1);
					}
				}
			}
		}).start();
	}

	/**
	 * Keeps the package name recorded at connect time and only attaches a fresh Activity-based
	 * exception listener. It logs and returns null when no connect has produced an agent yet.
	 */
	public static JRMServiceAgent reconnectToJRM(Activity context) {
		mContext = context;
		if (agent != null) {
			jrmexceptionListener = new JRMExceptionListenerImpl(context);
			agent.setPkgName(pkgName);
			agent.setConnection(jrmexceptionListener);
			return agent;
		} else {
			Log.e(TAG, "jrm agent is null. pls connectToJrmFramework() first.");
			return null;
		}
	}

	public static JRMServiceAgent reconnectToJRM(Activity context,
			JRMExceptionListener exceptionListener) {
		mContext = context;
		if (agent != null) {
			jrmexceptionListener = new JRMExceptionListenerImpl(
					exceptionListener);
			agent.setPkgName(pkgName);
			agent.setConnection(jrmexceptionListener);
			return agent;
		} else {
			Log.e(TAG, "jrm agent is null. pls connectToJrmFramework() first.");
			return null;
		}
	}

	public static void disConnect(Context context) {
		agent = null;
		jrmconnector = null;
	}

	private static ServiceConnection debugserviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			IServiceContainer sc = IServiceContainer.Stub.asInterface(service);
			agent = new JRMServiceAgent(sc, jrmexceptionListener, pkgName);
			jrmconnector.onConnectedSuccess(agent);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			agent = null;
			jrmconnector = null;
		}
	};

	/**
	 * Acts as the binder stub the container calls back and as the caller-facing exception
	 * listener. Each constructor sets only one field: a caller listener takes priority over
	 * everything, an Activity context enables the built-in dialogs and toasts, and otherwise
	 * errors are only logged.
	 */
	static class JRMExceptionListenerImpl extends IServiceContainerListener.Stub
			implements JRMExceptionListener {
		Context mContext;
		private JRMExceptionListener mExceptionListener;

		public JRMExceptionListenerImpl(Activity context) {
			mContext = context;
		}

		public JRMExceptionListenerImpl(JRMExceptionListener exceptionListener) {
			mExceptionListener = exceptionListener;
		}

		@Override
		public void onServiceBindException(final int exceptionCode,
				final String cmppkgName, final String cmpVersion,
				final String sName) {
			// A caller listener receives the raw code and names; the only other step taken is the
			// verbose log at the end.
			if (mExceptionListener != null) {
				mExceptionListener.onServiceBindException(exceptionCode,
						cmppkgName, cmpVersion, sName);
			} else if (mContext != null && mContext instanceof Activity) {
				final Activity activity = (Activity) mContext;
				// 11: dependent component missing, 12: dependent component too old
				if (exceptionCode == 11 || exceptionCode == 12) {
					try {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String tipmsg = "依赖组件不存在，更新中...";
								if (exceptionCode == 12) {
									tipmsg = "依赖的后台组件版本较低，更新中...";
								}
								// Kept in a field so the upgrade callbacks, which run later, can
								// dismiss it.
								dialog = new ProgressDialog(mContext);
								dialog.setMessage(tipmsg);
								dialog.setIndeterminate(true);
								dialog.setCancelable(true);
								dialog.show();
							}

						});

						// The upgrade request is sent on the callback's thread right after the
						// dialog is posted, so it can start before the dialog is visible. Its
						// boolean result is only logged; the real outcome arrives through the
						// listener below.
						ICmpManagerService cmpManagement = agent
								.getCmpManagementService();
						boolean updateCmp = cmpManagement.upgradecmp(
								cmppkgName, cmpVersion,
								new ICmpUpgradeListener.Stub() {

									@Override
									public void onUpgradeSuccess()
											throws RemoteException {
										activity.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												// Both outcomes dismiss the progress dialog and then
												// show a non-cancelable message whose button does
												// nothing but close it.
												if (dialog != null) {
													try {
														dialog.dismiss();
														AlertDialog.Builder builder = new AlertDialog.Builder(
																mContext);
														builder.setMessage(
																"后台组件更新成功!")
																.setCancelable(
																		false)
																.setPositiveButton(
																		"确定",
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int id) {
																				// do
																				// nothing
																			}
																		});
														AlertDialog alert = builder
																.create();
														alert.show();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										});

									}

									@Override
									public void onUpgradeFailed(int errcode,
											String msg) throws RemoteException {
										JRMLog.e(TAG, "errcode:" + errcode + "   msg:"
												+ msg);
										activity.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												if (dialog != null) {
													try {
														dialog.dismiss();
														AlertDialog.Builder builder = new AlertDialog.Builder(
																mContext);
														builder.setMessage(
																"后台组件更新失败，将影响功能的使用!")
																.setCancelable(
																		false)
																.setPositiveButton(
																		"确定",
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int id) {
																				// do
																				// nothing
																			}
																		});
														AlertDialog alert = builder
																.create();
														alert.show();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										});

									}

								});
						Log.i(TAG, "updateCmp:::" + updateCmp);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else if (exceptionCode == -3) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "授权失败，证书过期",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (exceptionCode == -2) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "授权失败，证书无效",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (exceptionCode == -1) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "授权失败，证书未找到",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {
				// With neither a caller listener nor an Activity, the package name and code are
				// only logged.
				Log.e(TAG, "EXCEPTION:" + cmppkgName + "...ERRORCODE:"
						+ exceptionCode);
			}
			Log.v(TAG, "JRMExceptionListenerImpl:onServiceBindException:"
					+ exceptionCode);
		}

		@Override
		public void onServiceContainerPreRestart() throws RemoteException {
			// With an Activity the user has to confirm a non-cancelable dialog, whose click
			// finishes the Activity, starts the container service again and then kills this
			// process. Without one the process is killed at once, with no prompt.
			if (mContext != null && mContext instanceof Activity) {
				Activity activity = (Activity) mContext;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setMessage("升级了后台组件,请重启应用?")
								.setCancelable(false)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												if (mContext instanceof Activity) {
													((Activity) mContext)
															.finish();
												}
												Intent it = new Intent(
														"com.valdafen.core.container.ServiceContainerService");
												it.setPackage("com.valdafen.core.container");
												mContext.startService(it);
												android.os.Process
														.killProcess(android.os.Process
																.myPid());
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
			} else {
				Log.i(TAG, "升级了后台组件，需重启应用");
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}

		/**
		 * Progress dialog for the current upgrade; it is created and dismissed only inside
		 * UI-thread runnables.
		 */
		ProgressDialog dialog;

		@Override
		public void onContainerDead() {
			// A listener built with the caller's exception listener holds no context; the
			// connect's context binds the container instead.
			final Context context = mContext != null ? mContext : JRMServiceManager.mContext;
			Intent it = new Intent(
					"com.valdafen.core.container.ServiceContainerService");
			it.setPackage("com.valdafen.core.container");
			// Both the start and the bind use the chosen fallback context, which has to be
			// non-null here.
			context.startService(it);
			context.bindService(it, new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {

				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					// The bound binder is ignored and the binding released, as the started
					// container outlives it. The container is looked up by its registered
					// name, and if that lookup fails nothing is replaced. The connect listener is
					// not told about the new agent.
					context.unbindService(this);
					IBinder scBinder = ServiceManager.getService("jrm_sc_1");
					if (scBinder != null) {
						IServiceContainer sc = IServiceContainer.Stub
								.asInterface(scBinder);
						try {
							// The shared listener at this moment, not necessarily this instance,
							// is registered and passed to the new agent.
							sc.registerListener(jrmexceptionListener);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						agent = new JRMServiceAgent(sc,
								jrmexceptionListener, pkgName);
						JRMLog.d(TAG, "connect success!");
					}
				}
			}, Context.BIND_AUTO_CREATE);

		}

	}

	/**
	 * Changes the listener used by later agent builds and registrations; the current agent keeps
	 * the one it was given.
	 */
	public static void setJrmexceptionListener(
			JRMExceptionListenerImpl jrmexceptionListener) {
		JRMServiceManager.jrmexceptionListener = jrmexceptionListener;
	}

}
