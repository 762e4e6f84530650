/*
 * Holds one named set of three int settings (wifi, mobile, load) with getters, setters and a
 * toString listing all four.
 */
package com.cmcm.newssdk.onews.model;

public class NetworkConfig {
    /**
     * These defaults hold only until a setter runs; NetworkConfigResponse sets all four, and its
     * optInt gives 0 for a missing key.
     */
    private String name = "default";
    private int wifi = 500;
    private int mobile = 1000;
    private int load = 80;

    public String getName() {
        return this.name;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWifi() {
        return this.wifi;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getMobile() {
        return this.mobile;
    }

    public void setLoad(int load) {
        this.load = load;
    }

    public int getLoad() {
        return this.load;
    }

    @Override
    public String toString() {
        return "name :" + this.name + " ; mobile : " + this.mobile + "; wifi :" + this.wifi + "; load :" + this.load;
    }
}
