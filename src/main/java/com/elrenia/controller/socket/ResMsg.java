/*
 * Plain mutable holder for one response message with seven String fields, including a tid, an
 * encryption type, a result, a PACS URL, a centre code, an IP and a path. It does no validation,
 * so any value, including null, is stored and returned exactly as set.
 */
package com.elrenia.controller.socket;

public class ResMsg {
	
	private String tid;
	private String encrypttype;
	private String result;
	private String pacs_url;
	private String centre_code;
	private String ip;
	private String path;
	
	
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getEncrypttype() {
		return encrypttype;
	}
	public void setEncrypttype(String encrypttype) {
		this.encrypttype = encrypttype;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getPacs_url() {
		return pacs_url;
	}
	public void setPacs_url(String pacs_url) {
		this.pacs_url = pacs_url;
	}
	public String getCentre_code() {
		return centre_code;
	}
	public void setCentre_code(String centre_code) {
		this.centre_code = centre_code;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	
	
	

}
