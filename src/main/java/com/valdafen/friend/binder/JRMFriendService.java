/*
 * Wraps a remote friend manager. Group and friend queries run synchronously and return null or
 * false when there is no manager or the remote call throws. addFriend and deleteFriend run the
 * remote call on a new thread and post the outcome to the internal mHandler, which hands it to the
 * listener set through the matching setter. Refresh events from the manager are forwarded as empty
 * messages to the Handler given to bindHandler. destroyService ends the connection.
 */
package com.valdafen.friend.binder;

import static com.valdafen.friend.constants.FriendConstant.FRIEND_DATA_REFRESH_FAILED;
import static com.valdafen.friend.constants.FriendConstant.FRIEND_DATA_REFRESH_START;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.valdafen.friend.aidl.Friend;
import com.valdafen.friend.aidl.FriendGroup;
import com.valdafen.friend.aidl.IFriendDataFreshListener;
import com.valdafen.friend.aidl.IFriendManagerService;
import com.valdafen.friend.constants.FriendConstant;
import com.valdafen.friend.listener.OnAddFriendListener;
import com.valdafen.friend.listener.OnDeleteFriendListener;
import com.valdafen.friend.listener.OnModifyFriendListener;

import java.util.List;

/**
 * 好友接口类<br>
 * 好友管理器为空时，接口返回值为空或失败的结果
 * 
 * @see 构造时注册数据更新监听，通过 bindHandler() 绑定的 Handler
 *      接收好友管理器的开始更新、更新成功与更新失败状态；退出时调用destroyService()销毁此好友管理系统的连接
 * 
 */
public class JRMFriendService {
	/**
	 * When null, the query and update methods return null or false instead of calling out.
	 */
	private IFriendManagerService mFriendManager = null;
	/**
	 * Set only through the setters below, which ignore null, so a listener once set cannot be
	 * cleared through them.
	 */
	private OnDeleteFriendListener mDeleteFriendListener = null;
	private OnAddFriendListener mAddFriendListener = null;
	private OnModifyFriendListener mModifyFriendListener = null;
	/**
	 * External receiver for the refresh states. It is separate from mHandler, which carries add
	 * and delete results.
	 */
	private Handler handler;
	/**
	 * Message codes read only by mHandler. They sit in the 0x01000000 range, apart from the
	 * 0x10000000 refresh codes that go to the external handler.
	 */
	private static final int DELETEFRIEND = 0x01000001;
	private static final int ADDFRIEND = 0x01000003;
	private static final int MODIFYFRIEND = 0x01000005;
	private static final int SEARCHFRIEND = 0x01000007;

	public JRMFriendService(IFriendManagerService manager) {
		mFriendManager = manager;
		try {
			if (mFriendManager != null) {
				// The listener instance is not kept, so only the remote side holds it after
				// registration.
				mFriendManager.addDataRefreshListener(new FriendFreshDataListener());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定当前用户Id，返回是否成功
	 * 
	 * @param userId
	 *            用户ID
	 * @return 是否成功
	 */
	public boolean bindUser(int userId) {
		// True means only that the remote call returned without throwing.
		boolean bac = false;
		if (mFriendManager != null) {
			try {
				mFriendManager.bindUser(userId);
				bac = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return bac;
	}

	/**
	 * 设置请求网络数据的URL地址
	 * 
	 * @param str
	 */
	public void setURL(String str) {
		// A null URL is ignored and nothing is sent.
		if (str != null) {
			try {
				mFriendManager.setRequestUrl(str);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 得到好友分组信息
	 * 
	 * @param key
	 *            关键字KEY
	 * @param data
	 *            关键字数据
	 * @return 好友分组对象
	 */
	public List<FriendGroup> getFriendGroup(String[] key, String[] data) {
		if (mFriendManager != null) {
			try {
				// The manager may return null itself, so null also covers an empty or failed
				// lookup on the remote side.
				return mFriendManager.getFriendGroup(key, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 修改分组信息
	 * 
	 * @param wherekey
	 *            条件的键
	 * @param wheredata
	 *            条件的值
	 * @param key
	 *            修改的键
	 * @param data
	 *            修改的值
	 * @return 修改结果
	 */
	public boolean modifyFriendGroup(String[] wherekey, String[] wheredata,
			String[] key, String[] data) {
		if (mFriendManager != null) {
			try {
				// False is returned for a missing manager, a remote failure, or a false result
				// from the manager.
				return mFriendManager.modifyFriendGroup(wherekey, wheredata,
						key, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 添加好友分组，
	 * 
	 * @param key
	 *            添加的键
	 * @param data
	 *            添加的值
	 * @return 添加结果
	 */
	public boolean addFriendGroup(String[] key, String[] data) {
		if (mFriendManager != null) {
			try {
				return mFriendManager.addFriendGroup(key, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 绑定Handler
	 * 
	 * @param handler
	 *            需要接收信息的Handle
	 */
	public void bindHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 删除分组信息
	 * 
	 * @param key
	 *            删除的键
	 * @param data
	 *            删除的值
	 * @param isDeleteContent
	 *            是否删除数据
	 * @return 删除结果
	 */
	public boolean deleteFriendGroup(String[] key, String[] data,
			boolean isDeleteContent) {
		if (mFriendManager != null) {
			try {
				return mFriendManager.deleteFriendGroup(key, data,
						isDeleteContent);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 得到好友信息
	 * 
	 * @param key
	 *            key键
	 * @param data
	 *            key对应的数据
	 * @return 好友的对象
	 * @see key必须与data一一对应
	 */
	public List<Friend> getFriends(String[] key, String[] data) {
		if (mFriendManager != null) {
			try {
				return mFriendManager.getFriendList(key, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 添加好友，结果通过 OnAddFriendListener 回调
	 * 
	 * @param bbNo
	 *            好友账号
	 * @param groupId
	 *            分组ID
	 * @return 总是返回 true
	 * @see 请求在新的子线程中执行
	 */
	public boolean addFriend(final int bbNo, final int groupId) {
		// Each call starts its own thread, so results of overlapping calls can reach the listener
		// in any order.
		if (mFriendManager != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Friend f = mFriendManager.addFriend(bbNo, groupId);
						Bundle bundle = new Bundle();
						// A null friend from the manager becomes result false with no "friend"
						// entry, so the listener receives a null friend.
						if (f != null) {
							bundle.putBoolean("result", true);
							bundle.putParcelable("friend", f);
						} else {
							bundle.putBoolean("result", false);
						}
						Message msg = new Message();
						msg.what = ADDFRIEND;
						msg.setData(bundle);
						// Posting to mHandler moves the listener call off this worker thread onto
						// mHandler's thread.
						mHandler.sendMessage(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
						// A failed remote call reaches the listener as a failure: the empty
						// message's result reads false.
						mHandler.sendEmptyMessage(ADDFRIEND);
					}
				}
			}).start();

		} else {
			// Even without a manager, the failure goes through the message queue, so the listener
			// runs after this method returns, not during it.
			Bundle bundle = new Bundle();
			bundle.putBoolean("result", false);
			Message msg = new Message();
			msg.what = ADDFRIEND;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		return true;
	}

	/**
	 * 删除好友，结果通过 OnDeleteFriendListener 回调
	 * 
	 * @param key
	 *            key键
	 * @param keydata
	 *            key键需要删除的值
	 * @return 总是返回 true
	 * @see 请求在新的子线程中执行
	 *      <p>
	 *      key与keydata一一对应
	 */
	public boolean deleteFriend(final String[] key, final String[] keydata) {
		if (mFriendManager != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Same delivery as addFriend(): the result is posted to mHandler, and a
						// failure is posted if the call throws.
						boolean re = mFriendManager.deleteFriend(key, keydata);
						// The manager's boolean is passed to the listener unchanged.
						Bundle bundle = new Bundle();
						bundle.putBoolean("result", re);
						Message msg = new Message();
						msg.what = DELETEFRIEND;
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(DELETEFRIEND);
					}
				}
			}).start();

		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("result", false);
			Message msg = new Message();
			msg.what = DELETEFRIEND;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		return true;
	}

	/**
	 * 查询好友信息
	 * 
	 * @param type
	 *            查询类型
	 * @param condition
	 *            查询条件
	 * @return 好友对象
	 */
	public List<Friend> searchFriends(int type, String condition) {
		// The type and condition are passed through unchanged, and null covers both no manager and
		// a remote failure.
		if (mFriendManager != null) {
			try {
				return mFriendManager.searchFriend(type, condition);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 把好友转入另外一个分组中
	 * 
	 * @param key
	 *            好友的键
	 * @param data
	 *            好友数据
	 * @param groupId
	 *            分组ID
	 * @return 是否成功
	 */
	public boolean removeFriendToGroup(String[] key, String[] data, int groupId) {
		if (mFriendManager != null) {
			try {
				// False is returned for a missing manager, a remote failure, or a false result
				// from the manager.
				return mFriendManager.removeFriendToGroup(key, data, groupId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 绑定删除好友的回调接口
	 * 
	 * @param listener
	 */
	public void setDeleteFriendListener(OnDeleteFriendListener listener) {
		if (listener != null) {
			this.mDeleteFriendListener = listener;
		}
	}

	/**
	 * 绑定添加好友的回调接口
	 * 
	 * @param addFriendListener
	 */
	public void setAddFriendListener(OnAddFriendListener addFriendListener) {
		if (addFriendListener != null) {
			this.mAddFriendListener = addFriendListener;
		}
	}

	/**
	 * 销毁与好友管理系统的连接
	 */
	public void destroyService() {
		if (mFriendManager != null) {
			try {
				mFriendManager.destroyManager();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates this object. That
	 * thread must have a Looper, and add and delete results are delivered on it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes without a case, such as SEARCHFRIEND, fall through to default and are ignored.
			switch (msg.what) {
			case DELETEFRIEND:
				if (mDeleteFriendListener != null) {
					// The message text passed to the listener is always empty.
					mDeleteFriendListener.onDeleteFriend(msg.getData()
							.getBoolean("result"), "");
				}
				break;
			case ADDFRIEND:
				if (mAddFriendListener != null) {
					// For a failure, "friend" is absent, so this cast yields null.
					mAddFriendListener.onAddFriend(msg.getData().getBoolean(
							"result"), (Friend) msg.getData().get("friend"));
				}
				break;
			case MODIFYFRIEND:
				if (mModifyFriendListener != null) {
					mModifyFriendListener.onModifyFriend(msg.getData()
							.getBoolean("result"), "");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Forwards each remote refresh event to the external handler as an empty message, or drops it
	 * if no handler is bound yet.
	 */
	private class FriendFreshDataListener extends
			IFriendDataFreshListener.Stub {

		@Override
		public void refreshBegine() throws RemoteException {
			if (handler != null) {
				handler.sendEmptyMessage(FRIEND_DATA_REFRESH_START);
			}
		}

		@Override
		public void refreshFaild(int failedCode) throws RemoteException {
			// failedCode is not forwarded. The handler sees only FRIEND_DATA_REFRESH_FAILED.
			if (handler != null) {
				handler.sendEmptyMessage(FRIEND_DATA_REFRESH_FAILED);
			}
		}

		@Override
		public void refreshFinish() throws RemoteException {
			if (handler != null) {
				handler.sendEmptyMessage(FriendConstant.FRIEND_DATA_REFRESH_SUCCESS);
			}
		}

	}
}
