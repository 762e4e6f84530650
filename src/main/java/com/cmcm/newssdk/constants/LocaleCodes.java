package com.cmcm.newssdk.constants;

/**
 * Language codes.
 */
public interface LocaleCodes {
    /** tr_TR */
    String LOCALE_TR_TR = "tr_TR";
    /** vi_VN */
    String LOCALE_VI_VN = "vi_VN";
    /** bg_BG */
    String LOCALE_BG_BG = "bg_BG";
    /** th_TH */
    String LOCALE_TH_TH = "th_TH";
    /** ja_JP */
    String LOCALE_JA_JP = "ja_JP";
    /** zh_HK */
    String LOCALE_ZH_HK = "zh_HK";
    /** fr_CH */
    String LOCALE_FR_CH = "fr_CH";
    /** de_CH */
    String LOCALE_DE_CH = "de_CH";
    /** ar_SA */
    String LOCALE_AR_SA = "ar_SA";
    /** ar_AB */
    String LOCALE_AR_AB = "ar_AB";
    /** zh_TW */
    String LOCALE_ZH_TW = "zh_TW";
    /** en_CA */
    String LOCALE_EN_CA = "en_CA";
    /** en_IN */
    String LOCALE_EN_IN = "en_IN";
    /** en_US */
    String LOCALE_EN_US = "en_US";
    /** en_GB */
    String LOCALE_EN_GB = "en_GB";
    /** fr_FR */
    String LOCALE_FR_FR = "fr_FR";
    /** de_DE */
    String LOCALE_DE_DE = "de_DE";
    /** hi_IN */
    String LOCALE_HI_IN = "hi_IN";
    /** id_ID */
    String LOCALE_ID_ID = "id_ID";
    /** it_IT */
    String LOCALE_IT_IT = "it_IT";
    /** ru_RU */
    String LOCALE_RU_RU = "ru_RU";
    /** es_ES */
    String LOCALE_ES_ES = "es_ES";
    /** es_MX */
    String LOCALE_ES_MX = "es_MX";
    /** ta_IN */
    String LOCALE_TA_IN = "ta_IN";
    /** ru_UA */
    String LOCALE_RU_UA = "ru_UA";
    /** es_LM */
    String LOCALE_ES_LM = "es_LM";
    /** en_AU */
    String LOCALE_EN_AU = "en_AU";
    /** de_AT */
    String LOCALE_DE_AT = "de_AT";
    /** en_SG */
    String LOCALE_EN_SG = "en_SG";
    /** cs_CZ */
    String LOCALE_CS_CZ = "cs_CZ";
    /** da_DK */
    String LOCALE_DA_DK = "da_DK";
    /** hr_HR */
    String LOCALE_HR_HR = "hr_HR";
    /** hu_HU */
    String LOCALE_HU_HU = "hu_HU";
    /** nl_NL */
    String LOCALE_NL_NL = "nl_NL";
    /** pl_PL */
    String LOCALE_PL_PL = "pl_PL";
    /** ro_RO */
    String LOCALE_RO_RO = "ro_RO";
}
