/*
 * Holds the server address lists from one response, plus a result code and a network flag, and
 * lets Android pass them between components as a Parcelable. writeToParcel writes the fields in a
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so adding a field means changing both in step. A list written as null comes back as null,
 * and a non-null list comes back as a new ArrayList built by createStringArrayList.
 */
package ixsarex.com.circle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 所有服务器地址的列表集合
 */
@SuppressWarnings("unused")
public class Servers implements Parcelable{

	private int result;  //返回值
	/**
	 * Kept as an int rather than a boolean, unlike ClaroProxyInfo, and carried through the Parcel
	 * as a plain int.
	 */
	private int isClaroNetwork;
	private String cagProxyServers; //cagip与port
	private List<String> sipServers;  //sipip与port；
	private List<String> imServers; //imip与port
	private List<String> appServers; //apiip与port
	private List<String> fileServers; //文件服务器ip与port
	private List<String> reServers;
	private List<String> coobillServers; //coobill的ip+port

	public Servers() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Swapping any two reads would shift every
	 * later field onto the wrong value, or read a list where a string was written.
	 */
	protected Servers(Parcel in) {
		result = in.readInt();
		isClaroNetwork = in.readInt();
		cagProxyServers = in.readString();
		sipServers = in.createStringArrayList();
		imServers = in.createStringArrayList();
		appServers = in.createStringArrayList();
		fileServers = in.createStringArrayList();
		reServers = in.createStringArrayList();
		coobillServers = in.createStringArrayList();
	}

	/**
	 * Android calls CREATOR to rebuild a Servers from a Parcel and to allocate typed arrays;
	 * newArray returns an array of nulls of the requested size.
	 */
	public static final Creator<Servers> CREATOR = new Creator<Servers>() {
		@Override
		public Servers createFromParcel(Parcel in) {
			return new Servers(in);
		}

		@Override
		public Servers[] newArray(int size) {
			return new Servers[size];
		}
	};

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getIsClaroNetwork() {
		return isClaroNetwork;
	}

	public void setIsClaroNetwork(int isClaroNetwork) {
		this.isClaroNetwork = isClaroNetwork;
	}

	public String getCagProxyServers() {
		return cagProxyServers;
	}

	public void setCagProxyServers(String cagProxyServers) {
		this.cagProxyServers = cagProxyServers;
	}

	public List<String> getSipServers() {
		return sipServers;
	}

	public void setSipServers(List<String> sipServers) {
		this.sipServers = sipServers;
	}

	public List<String> getImServers() {
		return imServers;
	}

	public void setImServers(List<String> imServers) {
		this.imServers = imServers;
	}

	public List<String> getAppServers() {
		return appServers;
	}

	public void setAppServers(List<String> appServers) {
		this.appServers = appServers;
	}

	public List<String> getFileServers() {
		return fileServers;
	}

	public void setFileServers(List<String> fileServers) {
		this.fileServers = fileServers;
	}

	public List<String> getReServers() {
		return reServers;
	}

	public void setReServers(List<String> reServers) {
		this.reServers = reServers;
	}

	public List<String> getCoobillServers() {
		return coobillServers;
	}

	public void setCoobillServers(List<String> coobillServers) {
		this.coobillServers = coobillServers;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted. Every field is written on each call, in the order the Parcel
	 * constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(result);
		dest.writeInt(isClaroNetwork);
		dest.writeString(cagProxyServers);
		dest.writeStringList(sipServers);
		dest.writeStringList(imServers);
		dest.writeStringList(appServers);
		dest.writeStringList(fileServers);
		dest.writeStringList(reServers);
		dest.writeStringList(coobillServers);
	}

	@Override
	public String toString() {
		return "Servers{" +
				"result=" + result +
				", isClaroNetwork=" + isClaroNetwork +
				", cagProxyServers='" + cagProxyServers + '\'' +
				", sipServers=" + sipServers +
				", imServers=" + imServers +
				", appServers=" + appServers +
				", fileServers=" + fileServers +
				", reServers=" + reServers +
				", coobillServers=" + coobillServers +
				'}';
	}
}
