/*
 * Holds app-wide constants: short code strings, server settings for each environment and a few
 * values that can be changed at runtime. A static initializer fills CONFIG with one ten-entry
 * string array for each of the DEV, BETA and RELEASE keys, and getConfig reads one slot of one of
 * those arrays. getDDSOSDebugModel checks the environment held in MyApplication.CONFIG against
 * RELEASE. A second static initializer copies the logging and chat debug flags from BuildConfig
 * into Logs and ChatConfiguration.
 */
package com.tordalia.app;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4personal.BuildConfig;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.oxygen.util.Logs;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	/**
	 * This literal is separate from BuildConfig.VERSION_NAME, so changing one version string does
	 * not change the other.
	 */
	public static final String version = "1.1.5";
	public static final String APPNAME = "FuErChe";//首字母大写，用于显示app名字
	public static final String productVersion = "4.2.0";
	/**
	 * These code strings are compile-time constants, so callers in other classes get the values
	 * copied in, and reading them does not initialize Constants or run its static blocks.
	 */
	public static final String SYS = "SYS";
	public static final String BY = "BY";// 包月用户的单项菜单
	public static final String CSDW = "CSDW";// 出事单位
	public static final String FWXF = "FWXF";// 服务续费
	public static final String JYHD = "JYHD";// 加油活动
	public static final String MAPTYPE = "google";
	public static final String CWDH = "CWDH";// 场务调度
	public static final String XC = "XC";// 巡车
	public static final String YYDH = "YYDH";// 预约调度
	public static final String DJFW = "DJFW";// 登记服务
	public static final String QCHFW = "QCHFW";// 汽车货服务
	public static final String PJCS = "PJCS";
	public static final String LYSZ = "LYSZ";// 林业设置
	public static final String XBJS = "XBJS";// 协办驾手
	public static final String CLBY = "CLBY";// 车辆保养
	public static final String WXJY = "WXJY";// 维修及养
	public static final String QHCL = "QHCL";
	public static final String WDCL = "WDCL";// 我的车辆
	public static final String HYZX = "HYZX";// 会员中心
	public static final String JC = "JC";// 车辆进厂
	public static final String TCJS = "TCJS";// 停车记时
	public static final String JTZB = "JTZB";
	public static final String UBI = "UBI";
	public static final String YHJY = "YHJY";// 用户调查问卷
	public static final String SCJZ = "SCJZ";// 市场驾者
	public static final String WZCX = "WZCX";
	public static final String YHXC = "YHXC";
	public static final String VLC = "VLC";
	public static final String XCJL = "XCJL";// 巡车记录
	public static final String MRGZ = "MRGZ";// 每日故障
	public static final String NSQJ = "NSQJ";
	public static final int messagedb_version = 200;
	public static final String XXTX = "XXTX";// 新消息提醒
	public static final String YJBJ = "YJBJ";
	public static final String YJYJ = "YJYJ";
	public static final String ZXYY = "ZXYY";
	public static final String QCJKDA = "QCJKDA";// 品质管理--》用户车辆健康档案
	public static final String SCHD = "SCHD";// 品质管理--》生产活动
	public static final String RMTJ_GDAN = "RMTJ_GDAN";// 人民统计--》工单
	public static final String RMTJ_SGSP = "RMTJ_SGSP";// 人民统计--》施工视频
	public static final String YBP = "YBP";// 应急报警图标
	public static final String YXW_XQAN = "YXW_XQAN";// 营销活动，续期安排
	public static final String YXW_BANNER = "YXW_BANNER";// 营销banner
	public static final String CKMYY = "CKMYY";
	public static final String SJDW = "SJDW";
	public static final String TMDJ = "TMDJ";

	/**
	 * Every array keeps the same ten-slot order in each environment, so a slot index passed to
	 * getConfig means the same setting whatever the environment. A new setting must go at the same
	 * position in all three arrays. The map is public and not final, so other code can replace or
	 * change entries.
	 */
	public static Map<Integer, String[]> CONFIG = new HashMap<Integer, String[]>();//集合里包含的都是这里声明的

	/**
	 * These keys are boxed Integers, and HashMap matches keys with equals, so getConfig(1, …)
	 * autoboxes 1 and finds the BETA array.
	 */
	public static final Integer DEV = 0;
	public static final Integer BETA = 1;
	public static final Integer RELEASE = 2;

	static {
		// The order of the puts does not matter because a HashMap keeps no insertion order and
		// each key is distinct.
		CONFIG.put(BETA, new String[] { "https://test.telematics.example/saasapi",// 接口地址
				"https://test.telematics.example/saasapi/getPeccancy",// 违章查询接口
				"https://test.telematics.example/saasapi/getPeccancy",// 获取更新地址
				"https://test.telematics.example:5443/XMPPWebService/XMPPWebService",
				"https://test.telematics.example:5443/XMPPWebService/OfflineFileService",// offline
				"203.0.113.50",
				"dinaim",// dao库
				"CheXingZhe" ,
				"https://test.telematics.example:8443/saasapi/saasapi",
				null
		});
		CONFIG.put(DEV, new String[] { "http://192.168.1.97:8081/saasapi/",// 接口地址
				"http://203.0.113.35:7999/peccancy/city",// 违章查询接口
				"http://203.0.113.35:7999/peccancy/version",// 获取更新地址
				"http://203.0.113.23:8080/XMPPWebService/XMPPWebService",
				"http://203.0.113.23:8080/XMPPWebService/OfflineFileService",// offline
				"203.0.113.23",
				"mysqltest",// dao库
				"CheXingZhe" ,
				"http://203.0.113.118:23027/saasapi/saasapi",
				null
		});
		CONFIG.put(RELEASE, new String[] { "https://iov.telematics.example/saasapi",// 接口地址
				"https://iov.telematics.example/saasapi/getPeccancy",// 违章查询接口
				"https://iov.telematics.example/saasapi/getPeccancy",// 获取更新地址
				"https://xmpp.telematics.example/XMPPWebService/XMPPWebService",
				"https://xmpp.telematics.example/XMPPWebService/OfflineFileService",// offline
				"im.telematics.example",
				"dinaim",// dao库
				"CheXingZhe" ,
				"https://hxcapi.telematics.example/saasapi/saasapi",
				null
		});
	}

	/**
	 * An environment other than 0, 1 or 2 gets a null array and throws NullPointerException; an
	 * index outside 0..9 throws ArrayIndexOutOfBoundsException. Index 9 is null in every environment.
	 */
	public static String getConfig(int environment,int slot){
		return CONFIG.get(environment)[slot];
	}

	public static int OnePageNum = 20;
	public static int PageNum = 40;
	public static String CompanyPhone = "4000000000";
	public static final String pinganpecc = "http://www.pingan.com/ebusiness/auto/mobile/upingan/peccancyIndex.html";
	public static final String RESCUEAPPID = "YOUR_RESCUE_APP_ID";// 救援id
	public static final String RESCUEAPPSECRET = "YOUR_RESCUE_APP_SECRET";// 救援秘钥
	public static final String DEMONAME = "demo";

	public static String PROVIDE_CHAT = "com.ixmerio.fuerche.professional.provider.Chats";
	public static String PROVIDE_ROSTER = "com.ixmerio.fuerche.professional.provider.Roster";

	public static boolean getDDSOSDebugModel() {
		// Any value of MyApplication.CONFIG other than RELEASE, such as DEV (0) or BETA (1), makes
		// this return true.
		return MyApplication.CONFIG != RELEASE;
	}

	public static final int loginuserVersion = 201;

	/**
	 * AMap's LatLng takes latitude first and then longitude, so 35.646841 is the latitude.
	 */
	public static final LatLng CHINA_CENTER = new LatLng(35.646841, 104.953676);


	static {
		// This block runs only when Constants is initialized, for example on the first use of
		// CONFIG or getConfig. Reading only the inlined string constants does not run it, so until
		// then Logs and ChatConfiguration keep their own defaults.
		Logs.mLogout = BuildConfig.LOG_DEBUG;
		ChatConfiguration.smackdebug = BuildConfig.CHAT_DEBUG;
	}
	
	public static int clipViewWeight = 229;
	public static int clipViewHeight = 100;
	
}
