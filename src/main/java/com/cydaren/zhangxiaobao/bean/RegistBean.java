/*
 * Carries four registration values as Strings (agent_member_id, login_name, check_code and
 * channels_id) through plain getters and setters. Each stays null until set, and no format or
 * emptiness check is applied here.
 */
package com.cydaren.zhangxiaobao.bean;

public class RegistBean {
	private String agent_member_id;
	private String login_name;
	private String check_code;
	private String channels_id;

	public String getAgent_member_id() {
		return agent_member_id;
	}

	public void setAgent_member_id(String agent_member_id) {
		this.agent_member_id = agent_member_id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getCheck_code() {
		return check_code;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}

	public String getChannels_id() {
		return channels_id;
	}

	public void setChannels_id(String channels_id) {
		this.channels_id = channels_id;
	}

}
