/*
 * Carries one snapshot of device identifiers, operating system, build, app version, screen and
 * hardware details as plain fields. Each field is filled through its setter and read back through
 * its getter, with no validation and no value derived from another. Unset text fields stay null
 * and unset numeric fields stay zero. Because the class implements Serializable, an instance can
 * be written out whole with all of these fields, and toString renders each field as a name:value
 * line for inspection.
 */
package com.talbenix.sdk.internal.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

  private String userAgent;   // 设备useragent
  private String androidId;   // 安卓id
  private String androidAdid; // 安卓广告id
  private String imei;        // 手机imei串号
  private String imsi;        // 手机imsi串号
  private String mac;         // 手机mac地址
  /**
   * Stored as an int, so a code given with leading zeros loses them, and an unset value reads back
   * as 0; the same holds for mnc below.
   */
  private int mcc;            // 手机mcc
  private int mnc;            // 手机mnc
  /**
   * Numeric version kept beside osVersionName; neither is computed from the other here, so callers
   * must set both to keep them consistent.
   */
  private int osVersion;      // 操作系统版本号
  private String osVersionName; // 操作系统版本名
  private String kernelVersion; // 操作系统内核版本号
  /**
   * Numeric form only; apkVersionName holds the text form and is set on its own, as is otaVersion
   * below.
   */
  private int apkVersion;       // 安装包版本号
  private String apkVersionName;  // 安装包版本名
  private int otaVersion;         // 固件版本号
  private int screenWidth;        // 屏幕宽度
  private int screenHeight;       // 屏幕高度
  /**
   * A float, unlike the int screenWidth and screenHeight; this class enforces no unit or range on
   * it.
   */
  private float screenSize;       // 屏幕大小
  /**
   * Kept as text, so its unit and format are whatever the caller of setMemoryTotal supplied.
   */
  private String memoryTotal;     // 总内存大小
  private String productBrand;    // 产品牌子
  private String productName;     // 产品名称
  private String productModel;    // 产品型号
  private String fingerPrint;     // 指纹
  private String buildDate;       // build 时间
  private String serialNumber;    // 序列号


  public String getUserAgent() {
    return userAgent;
  }

  /**
   * Setters and getters are interleaved rather than paired by field; each one only assigns or
   * returns its own field.
   */
  public void setScreenSize(float screenSize) {
    this.screenSize = screenSize;
  }

  public void setMcc(int mcc) {
    this.mcc = mcc;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  public String getAndroidId() {
    return androidId;
  }

  public void setMnc(int mnc) {
    this.mnc = mnc;
  }

  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  public String getAndroidAdid() {
    return androidAdid;
  }

  public void setOsVersion(int osVersion) {
    this.osVersion = osVersion;
  }

  public void setAndroidAdid(String androidAdid) {
    this.androidAdid = androidAdid;
  }

  public String getImei() {
    return imei;
  }

  public void setApkVersion(int apkVersion) {
    this.apkVersion = apkVersion;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public String getImsi() {
    return imsi;
  }

  public void setOtaVersion(int otaVersion) {
    this.otaVersion = otaVersion;
  }

  public void setImsi(String imsi) {
    this.imsi = imsi;
  }

  public String getMac() {
    return mac;
  }

  public void setScreenWidth(int screenWidth) {
    this.screenWidth = screenWidth;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public int getMcc() {
    return mcc;
  }

  public void setScreenHeight(int screenHeight) {
    this.screenHeight = screenHeight;
  }

  public void setOsVersionName(String osVersionName) {
    this.osVersionName = osVersionName;
  }

  public int getMnc() {
    return mnc;
  }

  public void setKernelVersion(String kernelVersion) {
    this.kernelVersion = kernelVersion;
  }

  public int getOsVersion() {
    return osVersion;
  }

  public void setApkVersionName(String apkVersionName) {
    this.apkVersionName = apkVersionName;
  }

  public String getOsVersionName() {
    return osVersionName;
  }

  public void setMemoryTotal(String memoryTotal) {
    this.memoryTotal = memoryTotal;
  }

  public String getKernelVersion() {
    return kernelVersion;
  }

  public void setProductBrand(String productBrand) {
    this.productBrand = productBrand;
  }

  public int getApkVersion() {
    return apkVersion;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getApkVersionName() {
    return apkVersionName;
  }

  public void setProductModel(String productModel) {
    this.productModel = productModel;
  }

  public int getOtaVersion() {
    return otaVersion;
  }

  public void setFingerPrint(String fingerPrint) {
    this.fingerPrint = fingerPrint;
  }

  public int getScreenWidth() {
    return screenWidth;
  }

  public void setBuildDate(String buildDate) {
    this.buildDate = buildDate;
  }

  public int getScreenHeight() {
    return screenHeight;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public float getScreenSize() {
    return screenSize;
  }

  public String getMemoryTotal() {
    return memoryTotal;
  }

  public String getProductBrand() {
    return productBrand;
  }

  public String getProductName() {
    return productName;
  }

  @Override
  public String toString() {
    // Builds one line per field in declaration order, each ending with a newline, the last one
    // included. Null strings print as null and unset numbers as zero, so an unset mcc gives mcc:0
    // and an unset screenSize gives screenSize:0.0, while a screenSize of 5.5 gives
    // screenSize:5.5.
    return "userAgent:" + userAgent + "\n" +
        "androidId:" + androidId + "\n" +
        "androidAdid:" + androidAdid + "\n" +
        "imei:" + imei + "\n" +
        "imsi:" + imsi + "\n" +
        "mac:" + mac + "\n" +
        "mcc:" + mcc + "\n" +
        "mnc:" + mnc + "\n" +
        "osVersion:" + osVersion + "\n" +
        "osVersionName:" + osVersionName + "\n" +
        "kernelVersion:" + kernelVersion + "\n" +
        "apkVersion:" + apkVersion + "\n" +
        "apkVersionName:" + apkVersionName + "\n" +
        "otaVersion:" + otaVersion + "\n" +
        "screenWidth:" + screenWidth + "\n" +
        "screenHeight:" + screenHeight + "\n" +
        "screenSize:" + screenSize + "\n" +
        "memoryTotal:" + memoryTotal + "\n" +
        "productBrand:" + productBrand + "\n" +
        "productName:" + productName + "\n" +
        "productModel:" + productModel + "\n" +
        "fingerPrint:" + fingerPrint + "\n" +
        "buildDate:" + buildDate + "\n" +
        "serialNumber:" + serialNumber + "\n";
  }

  /**
   * These last four getters follow toString; toString reads the fields directly, not through any
   * getter.
   */
  public String getProductModel() {
    return productModel;
  }

  public String getFingerPrint() {
    return fingerPrint;
  }

  public String getBuildDate() {
    return buildDate;
  }

  public String getSerialNumber() {
    return serialNumber;
  }
}
