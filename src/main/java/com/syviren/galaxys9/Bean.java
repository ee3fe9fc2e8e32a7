/*
 * Plain data holder shared by several list kinds. Each constructor fills a different subset of
 * fields, and every other field keeps the Java default of null, 0 or false. The getters and
 * setters read and write the fields with no checks.
 */
package com.syviren.galaxys9;

public class Bean {
    String uri;
    String name;
    int iconId;
    String dec;
    long duration;
    int id;
    boolean isLoca;
    String iconUrl;
    String bannerUrl;
    String pacName;
    String artist;
    boolean isRing;

    /**
     * Used for remote media entries with artist, length, location and artwork; id and isLoca stay
     * at their defaults.
     */
    public Bean(String name, String artist, long duration, String uri, String iconUrl) {
        this.name = name;
        this.uri = uri;
        this.duration = duration;
        this.iconUrl = iconUrl;
        this.artist = artist;
    }

    public Bean(String name, int id, long duration, boolean isLoca) {
        // Names longer than 29 characters are cut to the first 29 plus "..". A 40-character name
        // becomes 31 characters, and a 29-character name is kept whole. A null name throws here.
        this.name = name.length()>29?name.substring(0,29)+"..":name;
        this.id = id;
        this.duration = duration;
        this.isLoca = isLoca;
    }

    /**
     * Like the id-based constructor but keyed by a uri string, and the name is not shortened.
     */
    public Bean(String name, String uri, long duration, boolean isLoca) {
        this.name = name;
        this.duration = duration;
        this.uri = uri;
        this.isLoca = isLoca;
    }

    /**
     * Sets the fields for a package entry with description and icon URL; the media fields stay at
     * their defaults.
     */
    public Bean(String name, String pacName, String dec, String iconUrl) {
        this.name = name;
        this.dec = dec;
        this.iconUrl = iconUrl;
        this.pacName = pacName;
    }

    /**
     * The smallest form, holding only a banner image URL and its package name.
     */
    public Bean(String bannerUrl, String pacName) {
        this.bannerUrl = bannerUrl;
        this.pacName = pacName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isLoca() {
        return isLoca;
    }

    public void setLoca(boolean loca) {
        isLoca = loca;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getPacName() {
        return pacName;
    }

    public void setPacName(String pacName) {
        this.pacName = pacName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public boolean isRing() {
        return isRing;
    }

    public void setRing(boolean ring) {
        isRing = ring;
    }
}
