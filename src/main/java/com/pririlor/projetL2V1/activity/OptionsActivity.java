/*
 * Options screen where the player sets the music volume, toggles mute, resets progression or opens
 * the help screen. Mute state moves between screens in two ways. Going forward, it is sent as the
 * boolean extra "MUTE". Coming back, it is the result code: 0 when the music volume reads zero and
 * 1 otherwise, and a receiver mutes the music stream on 0. Since onPause always lifts the mute,
 * each screen has to mute again from its extra or result. Resetting progression sets
 * NOMBRE_NIVEAUX to 1 in the "USER" preferences and deletes the scores file.
 */
package com.pririlor.projetL2V1.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;

public class OptionsActivity extends Activity{
	private AudioManager audioManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		
		// Hardware volume keys adjust the music stream, the same stream the seek bar controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Si en parametre on a MUTE, mute la musique
		boolean isMute = getIntent().getBooleanExtra("MUTE", false);
		if(isMute){
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			findViewById(R.id.son).setBackgroundResource(R.drawable.boutonsonmute);
		}
		// This field is what the seek bar listener uses, so it must be assigned before the
		// listener fires.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		SeekBar volControl = (SeekBar)findViewById(R.id.volumeSon);
		// The seek bar uses the stream's own index scale, so progress maps one to one to volume;
		// for example, a max of 15 with a current volume of 7 puts the thumb at 7 of 15.
		volControl.setMax(maxVolume);
		volControl.setProgress(curVolume);

		volControl.setOnSeekBarChangeListener(
		new SeekBar.OnSeekBarChangeListener() {
		    
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Flags 0 means no system volume UI is shown. The listener is attached after
			// setProgress, so the initial value does not trigger a volume change.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
				
	}

	// Activation du bouton accueil
	public void accueil(View view){
		Intent intent = new Intent(getApplicationContext(), AccueilActivity.class);
		// Sends whether the volume index is zero, not the stream's mute flag.
		intent.putExtra("MUTE", isVolumeMuted());
		// If the home screen is already in the task, the activities above it are closed instead of
		// stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	// Activation du bouton aide
	public void aide (View view){
		// Lancer l'activité Aide
		Intent intent = new Intent(this, CommentJouerActivity.class);
		intent.putExtra("MUTE", isVolumeMuted());
		// The request code is not checked in onActivityResult, so any child result goes through
		// the same mute logic.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This screen's onPause lifted the mute when the child opened, so it mutes again on 0.
		// RESULT_CANCELED is also 0, so a child that finishes without setting a result mutes the
		// music too.
		if(resultCode == 0){
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}
	
	// Activation du bouton retour 
	public void retour(View view){
		// Result 0 means the volume reads zero, 1 otherwise; the caller mutes on 0.
		setResult(isVolumeMuted() ? 0 : 1);
	    this.finish();
	}

	// Activation du bouton reinitialiser
	public void reinitialiser(View view){
		// Confirmer le choix par une boîte de dialogue
		new AlertDialog.Builder(this)
		.setMessage("Effacer la progression?")
		.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Remet à 1 le nombre de niveaux accessibles
				SharedPreferences prefs = getSharedPreferences("USER",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("NOMBRE_NIVEAUX", 1);
				// commit writes synchronously, so the read just below sees the stored value.
				editor.commit();
				
				// Vérifier la réinitialisation
				if(prefs.getInt("NOMBRE_NIVEAUX", 1) != 1){
					Toast.makeText(OptionsActivity.this, "Erreur lors de la r\u00e9initialisation des niveaux", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(OptionsActivity.this, "Niveaux r\u00e9iitialis\u00e9s", Toast.LENGTH_SHORT).show();
					
					// Supprimer les scores
					// Scores live in the app's private files directory under this fixed name.
					File file = new File(getFilesDir(), "scores.txt");
					
					// Vérification de la suppression du fichier
					if(file.delete()){
						Toast.makeText(OptionsActivity.this, "Scores effac\u00e9s", Toast.LENGTH_SHORT).show();
						Toast.makeText(OptionsActivity.this, "Progression r\u00e9initialis\u00e9", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(OptionsActivity.this, "Erreur lors de la suppression des scores", Toast.LENGTH_SHORT).show();
					}
				}
			}
		})
		.setNegativeButton("Non", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OptionsActivity.this.onResume();
			}
		})
		.show();
		
	}
	
	@Override
	public void onBackPressed() {
	  // The back key reports the same volume result as the back button.
	  setResult(isVolumeMuted() ? 0 : 1);
	  this.finish();
	 }
	
	// Activation du bouton son
	public void son(View view){
		AudioManager audioManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
		boolean isMute = isVolumeMuted();
		System.out.println("mute:"+isMute);
		// The toggle is chosen by whether the volume index is zero, not by the current mute flag.
		if(isMute){
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			view.setBackgroundResource(R.drawable.boutonson);
		}
		else{
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			view.setBackgroundResource(R.drawable.boutonsonmute);
		}
	}

	//retourne si le son est à zero ou non
	private boolean isVolumeMuted() {
		// Only a volume index of exactly 0 counts as muted.
		return ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
		findViewById(R.id.son).setBackgroundResource(R.drawable.boutonson);
	}



}
