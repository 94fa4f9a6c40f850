/*
 * Pause menu shown over a level, offering resume, restart, options or quit. When created, it reads
 * the "MUTE" and "NIVEAU" extras. It finishes with result 0 when the music volume reads zero and 1
 * otherwise, and passes that state as "MUTE" to whichever screen it opens. Because the music
 * stream is unmuted whenever this activity pauses, mute is reapplied from extras and child
 * results.
 */
package com.pririlor.projetL2V1.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PauseActivity extends Activity {
	private int numeroNiveau;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pause);
		
		// Les touches de volume règlent le son de la musique
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Intent intent = getIntent();
		boolean isMute = intent.getBooleanExtra("MUTE", false);
		if(isMute){
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
		
		// NIVEAU is zero-based and shown plus one: 2 displays "Niveau 3", and a missing extra (-1)
		// displays "Niveau 0".
		numeroNiveau = intent.getIntExtra("NIVEAU", -1);
		TextView numero = (TextView)findViewById(R.id.NumeroNiveau);
		numero.setText("Niveau " + (numeroNiveau+1));
	}

	// Activation du bouton retour
	public void retour(View view){
		setResult(isVolumeMuted() ? 0 : 1);
	    this.finish();
	}

	// Activation du bouton reprendre 
	public void reprendre(View view){
		setResult(isVolumeMuted() ? 0 : 1);
		
		this.finish();
	}

	// Activation du bouton recommencer
	public void recommencer(View view){
		Intent intent = new Intent(this, JeuActivity.class);
		intent.putExtra("MUTE", isVolumeMuted());
		// The level index is sent under the key NUMERO, not NIVEAU.
		intent.putExtra("NUMERO", numeroNiveau);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	// Activation du bouton options
	public void options(View view){
		Intent intent = new Intent(this, OptionsActivity.class);
		intent.putExtra("MUTE", isVolumeMuted());
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 0 from options means the volume read zero; the mute is set again because
		// this screen's onPause lifted it when options opened.
		if(resultCode == 0){
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}

	// Activation du bouton quitter
	public void quitter(View view){
		Intent intent = new Intent(this, EcranJeuActivity.class);
		intent.putExtra("MUTE", isVolumeMuted());
		// If the game screen is already in the task, the activities above it are cleared.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		this.finish();
	}

	
	@Override
	public void onBackPressed() {
	  // The back key behaves the same as the back button.
	  retour(findViewById(R.id.retour));
	 }

	
	// retourne si le son est à zero ou non
	private boolean isVolumeMuted() {
		return ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ;
	}
	
	@Override
	protected void onPause() {
		// The mute is lifted on every pause, so the screen that comes next must mute again from
		// its MUTE extra or the result code.
		super.onPause();
		((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	
}
