package com.valdafen.friend.constants;

/**
 * 好友字段类,  更新数据状态通过 {@link IFriendDataFreshListener}接口接收
 * <p>数据key字段<P>
 * <ul>
 * <li>{@value #FRIEND_FRIEND_ADDRESS} 朋友住址</li>
 * <li>{@value #FRIEND_FRIEND_BBNO}朋友编号</li>
 * <li>{@value #FRIEND_FRIEND_BIRTHDAY}朋友生日</li>
 * <li>{@value #FRIEND_FRIEND_EMAIL}朋友邮箱</li>
 * <li>{@value #FRIEND_FRIEND_LOGO}朋友头像</li>
 * <li>{@value #FRIEND_FRIEND_MOBILE}手机</li>
 * <li>{@value #FRIEND_FRIEND_NAME}朋友姓名</li>
 * <li>{@value #FRIEND_FRIEND_NICK_NAME}朋友昵称</li>
 * <li>{@value #FRIEND_FRIEND_SEX}朋友性别</li>
 * <li>{@value #FRIEND_FRIEND_SIGNATURE}朋友签名</li>
 * <li>{@value #FRIEND_REMARK_NAME}朋友备注名</li>
 * <li>{@value #FRIENDGROUP_ID}分组id</li>
 * <li>{@value #FRIENDGROUP_NAME}分组名称</li>
 * <li>{@value #FRIEND_GROUP_ID}朋友分组id</li>
 * </ul>
 */
public class FriendConstant {
	/**
	 * This is not final, so it can be reassigned at runtime. It is the default value for setURL().
	 */
	public  static  String REQUEST_URL = "http://friends.example/interface/service.jsp";
	
	
	/**
	 * Sent as msg.what to the handler from JRMFriendService.bindHandler(). The values must stay
	 * distinct from the district codes, which may share a handler.
	 */
	public static final int FRIEND_DATA_REFRESH_START = 0x10000001;//开始更新好友数据
	public static final int FRIEND_DATA_REFRESH_FAILED = 0x10000002;//更新好友数据失败
	public static final int FRIEND_DATA_REFRESH_SUCCESS = 0x10000003;//更新好友数据成功

	
	/**
	 * These strings go in the key arrays of the query and modify calls. Each key pairs by index
	 * with the data array, and the manager matches the spelling exactly, so changing a value
	 * breaks lookups.
	 */
	public static final String FRIENDGROUP_NAME = "group_name";
	public static final String FRIENDGROUP_ID = "group_id";
	
	public static final String FRIEND_FRIEND_BBNO = "friend_BBNo";
	public static final String FRIEND_FRIEND_NAME = "firend_name";
	public static final String FRIEND_FRIEND_NICK_NAME = "friend_nick_name";
	public static final String FRIEND_FRIEND_EMAIL = "friend_email";
	public static final String FRIEND_FRIEND_MOBILE = "friend_mobile";
	public static final String FRIEND_FRIEND_SEX = "friend_sex";
	public static final String FRIEND_FRIEND_DEVICE = "friend_dv";
	public static final String FRIEND_FRIEND_BIRTHDAY = "friend_birthday";
	public static final String FRIEND_FRIEND_ADDRESS = "friend_address";
	public static final String FRIEND_FRIEND_SIGNATURE = "friend_signature";
	public static final String FRIEND_FRIEND_LOGO = "friend_logo";
	public static final String FRIEND_GROUP_ID = "friend_group_id";
	public static final String FRIEND_REMARK_NAME = "remark_name";
	
}
