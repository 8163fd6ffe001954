/*
 * Carries proxy settings: a network flag, a list of ProxyIP entries and a CAG address. Each is set
 * and read on its own, with Java defaults of false and null until set.
 */
package ixsarex.com.circle.bean;

import java.util.List;

public class ClaroProxyInfo{

	private boolean isClaroNetwork;
	private List<ProxyIP> proxyList;
    private String cagAddress;

	/**
	 * The list is printed through its own toString, so the output shows null when no list was set.
	 */
	@Override
	public String toString() {
		return "ClaroProxyInfo{" +
				"isClaroNetwork=" + isClaroNetwork +
				", proxyList=" + proxyList +
				", cagAddress='" + cagAddress + '\'' +
				'}';
	}

	public List<ProxyIP> getProxyList() {
		return proxyList;
	}

	public void setCagAddress(String cagAddress) {
		this.cagAddress = cagAddress;
	}

	public String getCagAddress() {
		return cagAddress;
	}

	public void setIsClaroNetwork(boolean isClaroNetwork) {
		this.isClaroNetwork = isClaroNetwork;
	}

	public boolean isClaroNetwork() {
		return isClaroNetwork;
	}

	public void setProxyList(List<ProxyIP> proxyList) {
		this.proxyList = proxyList;
	}

}
