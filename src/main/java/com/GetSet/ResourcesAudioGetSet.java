package com.GetSet;

/**
 * One audio item of a school resource: its index, its path below the site root and its title.
 */
public class ResourcesAudioGetSet {

	public String Index, audioUrl, audioname;
	public ResourcesAudioGetSet(String index, String audio_url, String audio_title) {
		this.Index = index;
		this.audioUrl = audio_url;
		this.audioname = audio_title;
	}

	public String getaudioUrl() {
		return audioUrl;
	}

	public String getaudioname() {
		return audioname;
	}

}
