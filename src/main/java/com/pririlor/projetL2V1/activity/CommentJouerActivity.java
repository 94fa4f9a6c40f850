package com.pririlor.projetL2V1.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

public class CommentJouerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_jouer);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		boolean isMute = this.getIntent().getBooleanExtra("MUTE", false);
		if (isMute)
		{
			AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}
	
	/** Détermine l'action lors de l'appui sur le bouton "retour" **/ 
    public void retour( View sender)
	{
		// Reports the mute state to the caller, which re-mutes the stream on code 0.
		setResult(isVolumeMuted() ? 0 : 1);
    	finish();
	}

    /** Détermine l'action lors de l'appui sur le bouton "retour" de la tablette **/
    @Override
    public void onBackPressed(){
    	// The hardware back key goes through the same path as the on-screen button, so the mute
    	// result is still set.
    	retour(findViewById(R.id.retour));
    }
    
    /** Renvoie si le son est coupé **/
    private boolean isVolumeMuted()
	{
		AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		return (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0 );
	}
    
    @Override
	protected void onPause(){
		super.onPause();
		((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

}
