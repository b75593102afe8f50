package model;

/**
 * One site of the site-settings list, made from a website_manage row.
 */
public class WebsiteItem {
    public int id;
    public String domain;
    public boolean notifications;
    public boolean clipboard;
    public boolean sensors;
    public boolean storage;
    public boolean javascript;
    public boolean popups;
    public boolean autoplay;
    public boolean downloads;
    public int microphoneDecision;
    public int cameraDecision;
    public int locationDecision;
}
