/*
 * Mutable holder for one client session: server addresses, ids and credentials, account flags, the
 * locale, config stamps and a one-shot alert. The constructor starts strings as empty and flags as
 * false, and sets a fixed configTimestamp. clear resets only the login fields and the locked,
 * paused and mvnoUser flags. It keeps the token, secret, name, email, token limit, enabled,
 * synced, alert, locale and config values. setLocale also changes the process default locale and
 * the app resources, and setConfigVersion marks ElrefenSession settings dirty, so both reach
 * beyond this object.
 */
package com.elrefen.android.client;

import android.content.res.Configuration;

import java.util.Locale;

public final class TASession
{
  /**
   * Public and null until assigned; clear sets it back to null.
   */
  public String apiServer;
  public String chatServer;
  private boolean enabled;
  public String sessionId;
  private String token;
  public String uploadServer;
  /**
   * 0 after construction and after clear.
   */
  public long userId;
  private String userSecret;
  private String userName;
  private boolean synced;
  private int tokenLimit;
  private String userEmail;
  private boolean locked;
  private boolean paused;
  private boolean mvnoUser;
  /**
   * Public flag that clear sets to false.
   */
  public boolean loggedIn;
  public boolean pushAvailable;
  private Locale locale;
  /**
   * Seeded by the constructor with a fixed nonzero value; clear leaves it as it is.
   */
  private long configTimestamp;
  /**
   * Zero until setConfigVersion first runs.
   */
  private long configVersion;
  /**
   * Neither the constructor nor clear sets it, so it starts at 0.
   */
  private int systemMsgSeq;
  public boolean twitterEnabled;
  public boolean showAccountMenu;
  /**
   * Set by setAlert, read through hasPendingAlert, and changed directly by setPendingAlert.
   */
  private boolean pendingAlert;
  private String alertTitle;
  private String alertMessage;
  private String alertUrl;
  
  public TASession()
  {
    this.synced = false;
    // Empty strings instead of null, so getToken, getUserSecret and getUserName return non-null
    // values before their setters run.
    this.token = "";
    this.userSecret = "";
    this.userName = "";
    this.tokenLimit = 0;
    this.enabled = false;
    this.userEmail = "";
    this.locked = false;
    this.paused = false;
    this.mvnoUser = false;
    this.configTimestamp = 1297439340L;
    
    this.pushAvailable = false;
  }
  
  public final void setToken(String token_)
  {
    this.token = token_;
  }
  
  public final void setUserSecret(String _userSecret)
  {
    this.userSecret = _userSecret;
  }
  
  public final void setUserName(String _userName)
  {
    this.userName = _userName;
  }
  
  public final String getUserName()
  {
    return this.userName;
  }
  
  public final void setUserEmail(String _userEmail)
  {
    this.userEmail = _userEmail;
  }
  
  public final void setTokenLimit(int _tokenLimit)
  {
    this.tokenLimit = _tokenLimit;
  }
  
  public final int getTokenLimit()
  {
    return this.tokenLimit;
  }
  
  public final void setEnabled(boolean _enabled)
  {
    this.enabled = _enabled;
  }
  
  public final boolean isEnabled()
  {
    return this.enabled;
  }
  
  public final boolean isTwitterEnabled()
  {
    return this.twitterEnabled;
  }
  
  public final void setSystemMsgSeq(int _systemMsgSeq)
  {
    this.systemMsgSeq = _systemMsgSeq;
  }
  
  public final int getSystemMsgSeq()
  {
    return this.systemMsgSeq;
  }
  
  /**
   * Stores an alert to show once; HomeActivity shows it and clears the pending flag.
   */
  public final void setAlert(String _title, String _message, String _url)
  {
    this.alertTitle = _title;
    this.alertMessage = _message;
    this.alertUrl = _url;
    // Any earlier alert is overwritten, since only one set of texts is held.
    this.pendingAlert = true;
  }
  
  public final void setPendingAlert(boolean _pendingAlert)
  {
    this.pendingAlert = _pendingAlert;
  }
  
  public final boolean hasPendingAlert()
  {
    return this.pendingAlert;
  }
  
  public final String getAlertTitle()
  {
    return this.alertTitle;
  }
  
  public final String getAlertMessage()
  {
    return this.alertMessage;
  }
  
  public final String getAlertUrl()
  {
    return this.alertUrl;
  }
  
  public final void setSynced(boolean _synced)
  {
    this.synced = _synced;
  }
  
  public final boolean isSynced()
  {
    return this.synced;
  }
  
  public final void setLocked(boolean _locked)
  {
    this.locked = _locked;
  }
  
  public final boolean isLocked()
  {
    return this.locked;
  }
  
  public final void setPaused(boolean _paused)
  {
    this.paused = _paused;
  }
  
  public final void setMvnoUser(boolean _mvnoUser)
  {
    this.mvnoUser = _mvnoUser;
  }
  
  public final boolean isMvnoUser()
  {
    return this.mvnoUser;
  }
  
  public final boolean isPaused()
  {
    return this.paused;
  }
  
  public final void clear()
  {
    this.loggedIn = false;
    
    this.sessionId = null;
    this.userId = 0L;
    this.uploadServer = null;
    this.apiServer = null;
    this.chatServer = null;
    this.pushAvailable = false;
    
    // The account flags are cleared as well; synced, twitterEnabled and showAccountMenu are left
    // as they are.
    this.locked = false;
    this.paused = false;
    this.mvnoUser = false;
  }
  
  @Override
  public final String toString()
  {
    // The token, secret, name and email are not part of the output.
    return "TASession [logged=" + this.loggedIn + ", sessionId=" + this.sessionId + ", userId=" + this.userId + ", apiServer=" + this.apiServer + ", uploadServer=" + this.uploadServer + ", chatServer=" + this.chatServer + ", mPushAvailable=" + this.mvnoUser + ", mIsMVNOUser=" + this.pushAvailable + ", mLocalLocale=" + this.locale + ", mConfigVersion=" + this.configVersion + "]";
  }
  
  public final String getToken()
  {
    return this.token;
  }
  
  public final String getUserSecret()
  {
    return this.userSecret;
  }
  
  public final void setLocale(String languageTag)
  {
    // a tag like "lang_COUNTRY" is split at the first underscore
    String lang = languageTag;
    String country = "";
    // A null tag throws NullPointerException here.
    int separator = languageTag.indexOf("_");
    // For "pt_BR" the separator is 2, which gives lang "pt" and country "BR". Only the first
    // underscore splits, so "a_b_c" gives country "b_c", and "en" keeps an empty country.
    if (separator != -1)
    {
      lang = languageTag.substring (0, separator);
      country = languageTag.substring (separator + 1);
    }
    
    Locale loc = new Locale(lang, country);
    // Changes the default for the whole process, not only for this session.
    Locale.setDefault(loc);

    // A fresh Configuration carries only the locale and is applied to the app context's resources
    // with their current display metrics.
    Configuration config = new Configuration();
    config.locale = loc;
    this.locale = loc;
    ElrefenSession.getContext ().getResources ().updateConfiguration (config, ElrefenSession.getContext ().getResources ().getDisplayMetrics ());
  }
  
  public final Locale getLocale()
  {
    return this.locale;
  }
  
  public final void setConfigTimestamp(long newStamp)
  {
    this.configTimestamp = newStamp;
  }
  
  public final long getConfigTimestamp()
  {
    return this.configTimestamp;
  }
  
  public final void setConfigVersion(long newVersion)
  {
    this.configVersion = newVersion;
    // Every call marks settings dirty, even when the version is unchanged.
    ElrefenSession.settingsDirty = true;
  }
  
  public final long getConfigVersion()
  {
    return this.configVersion;
  }
}
