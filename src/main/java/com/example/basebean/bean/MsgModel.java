/*
 * A serializable chat-room message that carries the sender's level, VIP and badge strings, the
 * message text, whisper and @ targets, membership, and fan-club data. Most String fields start as
 * "" so an unset value serializes as empty rather than null. init_time, isFans and fansName have
 * no default. The richer constructors copy their arguments, turn userInfo.isManager() into one of
 * two fixed text flags, and take a snapshot of the current fan state from FanData. MsgMode is an
 * ordinary void method that refills an existing instance and also pulls the VIP level and init
 * time from the UserInfoBean singleton, so that user info must already be loaded when it runs.
 */
package com.example.basebean.bean;

import com.example.basebean.UserInfoBean;

import java.io.Serializable;

public class MsgModel implements Serializable{
	public String level = "";
	public String vipLevel = "";
	public String normal_Msg = "";
	public String n_loveMsg = "";
	//骰子Num
	public String diceNum = "";
	//进入房间.
	public String enterRoom = "";
	public String n_SendUid = "";
	public String n_Followuid = "";

	public String isManagerStr = "";

	public String honuor = "";

	public String giftName = "";

	public String giftUrl = "";

	/**
	 * No default, so this stays null unless MsgMode or setInit_time gives it a value.
	 */
	public String init_time;
	

	/**
	 * Keeps every field default: Strings are "", isFans and fansName are null, fansLevel is 0 and
	 * isMember is false.
	 */
	public MsgModel() {}
	/**
	 * Sets only level and text and never reads FanData, so isFans stays null for messages built
	 * this way.
	 */
	public MsgModel(String level, String normal_Msg){
		this.level = level;
		this.normal_Msg = normal_Msg;
	}

	/**
	 * userInfo is dereferenced unconditionally, so it must be non-null. The honuor argument is
	 * stored in guardName, and the honuor field itself stays "". The fan fields are copied from
	 * FanData at this moment, so later fan changes do not reach an already-built message.
	 */
	public MsgModel(String level, String vipLevel, String normal_Msg,UserInfo userInfo, String uid, String vip_2, String onuse_2, String adorable, String honuor) {
		this.level = level;
		this.vipLevel = vipLevel;
		this.normal_Msg = normal_Msg;
		// The manager state is stored as text, one of two fixed strings, rather than as a boolean.
		if (userInfo.isManager()){
			isManagerStr = "是超管";
		}else {
			isManagerStr = "不是超管";
		}
		this.uid = uid;
		this.vip_2 = vip_2;
		this.onuse_2 = onuse_2;
		this.adorable = adorable;
		this.guardName = honuor;
		this.isFans = FanData.Companion.isFans();
		this.fansName = FanData.Companion.getFansName();
		this.fansLevel = FanData.Companion.getFansLevel();
	}

	/**
	 * Same as the constructor above, plus the whisper command and target, the @ name and content,
	 * and the membership flag. The same non-null userInfo requirement and honuor-to-guardName
	 * mapping apply.
	 */
	public MsgModel(String level, String vipLevel, String normal_Msg,UserInfo userInfo, String uid, String vip_2, String onuse_2, String adorable, String honuor
	,String whisper_cmd,String whisperToId,String sendToName,String atString, boolean isMember) {
		this.level = level;
		this.vipLevel = vipLevel;
		this.normal_Msg = normal_Msg;
		if (userInfo.isManager()){
			isManagerStr = "是超管";
		}else {
			isManagerStr = "不是超管";
		}
		this.uid = uid;
		this.vip_2 = vip_2;
		this.onuse_2 = onuse_2;
		this.adorable = adorable;
		this.guardName = honuor;
		this.whisper_cmd = whisper_cmd;
		this.whisperToId = whisperToId;
		this.sendToName = sendToName;
		this.atString = atString;
		this.isMember = isMember;
		this.isFans = FanData.Companion.isFans();
		this.fansName = FanData.Companion.getFansName();
		this.fansLevel = FanData.Companion.getFansLevel();
	}

	/**
	 * The membership variant without whisper or @ data, so those four fields keep their ""
	 * defaults.
	 */
	public MsgModel(String level, String vipLevel, String normal_Msg,UserInfo userInfo, String uid, String vip_2, String onuse_2, String adorable, String honuor, boolean isMember) {
		this.level = level;
		this.vipLevel = vipLevel;
		this.normal_Msg = normal_Msg;
		if (userInfo.isManager()){
			isManagerStr = "是超管";
		} else {
			isManagerStr = "不是超管";
		}
		this.uid = uid;
		this.vip_2 = vip_2;
		this.onuse_2 = onuse_2;
		this.adorable = adorable;
		this.guardName = honuor;
		this.isMember = isMember;
		this.isFans = FanData.Companion.isFans();
		this.fansName = FanData.Companion.getFansName();
		this.fansLevel = FanData.Companion.getFansLevel();
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getNormal_Msg() {
		return normal_Msg;
	}

	public void setNormal_Msg(String normal_Msg) {
		this.normal_Msg = normal_Msg;
	}

	public String getN_loveMsg() {
		return n_loveMsg;
	}

	public void setN_loveMsg(String n_loveMsg) {
		this.n_loveMsg = n_loveMsg;
	}

	public String getDiceNum() {
		return diceNum;
	}

	public void setDiceNum(String diceNum) {
		this.diceNum = diceNum;
	}

	public String getEnterRoom() {
		return enterRoom;
	}

	public void setEnterRoom(String enterRoom) {
		this.enterRoom = enterRoom;
	}

	public String getN_SendUid() {
		return n_SendUid;
	}

	public void setN_SendUid(String n_SendUid) {
		this.n_SendUid = n_SendUid;
	}

	public String getN_Followuid() {
		return n_Followuid;
	}

	public void setN_Followuid(String n_Followuid) {
		this.n_Followuid = n_Followuid;
	}


	public String getIsManagerStr() {
		return isManagerStr;
	}

	public void setIsManagerStr(String isManagerStr) {
		this.isManagerStr = isManagerStr;
	}

	public String getHonuor() {
		return honuor;
	}

	public void setHonuor(String honuor) {
		this.honuor = honuor;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getVip_2() {
		return vip_2;
	}

	public void setVip_2(String vip_2) {
		this.vip_2 = vip_2;
	}

	public String getOnuse_2() {
		return onuse_2;
	}

	public void setOnuse_2(String onuse_2) {
		this.onuse_2 = onuse_2;
	}

	public String getAdorable() {
		return adorable;
	}

	public void setAdorable(String adorable) {
		this.adorable = adorable;
	}

	public String getGuardName() {
		return guardName;
	}

	public void setGuardName(String guardName) {
		this.guardName = guardName;
	}

	public String getWhisper_cmd() {
		return whisper_cmd;
	}

	public void setWhisper_cmd(String whisper_cmd) {
		this.whisper_cmd = whisper_cmd;
	}

	public String getWhisperToId() {
		return whisperToId;
	}

	public void setWhisperToId(String whisperToId) {
		this.whisperToId = whisperToId;
	}

	public String getSendToName() {
		return sendToName;
	}

	public void setSendToName(String sendToName) {
		this.sendToName = sendToName;
	}

	public String getAtString() {
		return atString;
	}

	public void setAtString(String atString) {
		this.atString = atString;
	}

	public boolean getIsMember(){
		return isMember;
	}

	public void setIsMember(boolean isMember){
		this.isMember = isMember;
	}

	/**
	 * Returns the boxed Boolean, which is null after the two-argument or no-argument constructors.
	 * Unboxing it straight into a boolean then throws NullPointerException.
	 */
	public Boolean getFans(){
		return isFans;
	}

	public void setFans(Boolean fans){
		isFans = fans;
	}

	public String getFansName(){
		return fansName;
	}

	public void setFansName(String fansName){
		this.fansName = fansName;
	}

	public int getFansLevel(){
		return fansLevel;
	}

	public void setFansLevel(int fansLevel){
		this.fansLevel = fansLevel;
	}

	/**
	 * Declared down here but still initialised to "" before any constructor body runs, so
	 * constructors that never touch it leave it empty.
	 */
	public String uid = "";

	public String vip_2 = "";

	public String getInit_time() {
		return init_time;
	}

	public void setInit_time(String init_time) {
		this.init_time = init_time;
	}

	public String onuse_2 = "";
	public String adorable= "";
	public String guardName = "";

	public String whisper_cmd = ""; //悄悄话标示
	public String whisperToId = ""; //悄悄话送给谁
	public String sendToName = ""; //记录要@的人 送礼物
	public String atString = ""; //@的内容

	/**
	 * A boxed Boolean rather than a primitive, so "not set" shows up as null instead of false.
	 */
	public Boolean isFans;//是否是粉丝
	public String fansName;//粉丝名字
	public int fansLevel;//粉丝等级

	public boolean isMember = false;//是否是会员

	/**
	 * Declared void, so this is a normal method that overwrites the fields of an already-built
	 * instance. It calls UserInfoBean.INSTANCE.getUserInfo() twice, and the chain
	 * getVip().getLevel() requires both the user info and its VIP object to be non-null. Fields it
	 * does not assign, such as whisper data or the manager text, keep whatever value they had
	 * before.
	 */
	public void MsgMode(String level, String normal_Msg,String enterRoom,
						String uid, String vip_2, String onuse_2, String adorable, String n_loveMsg, String guardName, boolean isMember){
		this.level = level;
		// The VIP level comes from the global user record, not from a parameter, so it reflects
		// the logged-in user at call time.
		this.vipLevel = UserInfoBean.INSTANCE.getUserInfo().getVip().getLevel();
		this.normal_Msg = normal_Msg;
		this.enterRoom = enterRoom;
		this.uid = uid;
		this.vip_2 = vip_2;
		this.onuse_2 = onuse_2;
		this.adorable = adorable;
		this.n_loveMsg = n_loveMsg;
		this.guardName = guardName;
		this.isMember = isMember;
		this.isFans = FanData.Companion.isFans();
		this.fansName = FanData.Companion.getFansName();
		this.fansLevel = FanData.Companion.getFansLevel();
		// Apart from setInit_time, this is the only place init_time gets a value.
		this.init_time = UserInfoBean.INSTANCE.getUserInfo().getInit_time();
	}
}
