/*
 * Home screen of the game: it reads the MUTE extra, seeds the "USER" preferences on first launch,
 * and starts EcranJeuActivity or OptionsActivity from its buttons. The music stream counts as
 * muted when its volume reads 0 (isVolumeMuted). onPause unmutes the stream every time this screen
 * leaves the foreground, including when a child starts. So the mute state travels forward in the
 * MUTE extra and comes back as a result code, which onActivityResult turns back into a mute.
 * lireFichier reads a packaged asset in full; ecrireFichier writes a file into the app's private
 * storage.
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

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AccueilActivity extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("coucou");
        setContentView(R.layout.activity_accueil);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Absent extra defaults to false, so a plain launch leaves the sound as the system has it.
		boolean isMute = this.getIntent().getBooleanExtra("MUTE", false);
		if (isMute)
		{
			AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			findViewById(R.id.son).setBackgroundResource(R.drawable.boutonsonmute);
		}
		// Seeds NOMBRE_NIVEAUX, which EcranJeuActivity reads to build its level buttons; an
		// IOException is only printed, so startup goes on.
		try {
			creationPreferences();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Dumps the asset to standard output; a missing asset raises IOException, which is
			// printed and ignored.
			System.out.println( lireFichier("niveaux.txt"));
			} catch (IOException e) {
			e.printStackTrace();
			}
    }
	/** Détermine l'action lors de l'appui sur le bouton "jouer" **/
		public void jouer(View sender)
		{
			Intent i=new Intent(this, EcranJeuActivity.class);
			// Needed because onPause here is about to unmute the stream; the child mutes again
			// from this flag.
			i.putExtra("MUTE", isVolumeMuted());
			// The request code 1 is never checked; onActivityResult looks only at the result code.
			startActivityForResult(i, 1);
		}
		/** Détermine l'action lors de l'appui sur le bouton "options" **/
		public void options(View sender)
		{
			Intent i=new Intent(this, OptionsActivity.class);
			i.putExtra("MUTE", isVolumeMuted());
			startActivityForResult(i, 1);
		}		
		
		/** Permet de récupérer les données de retour des activities lancées **/
		 @Override
		 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		 {
		    // 0 is also Activity.RESULT_CANCELED, so a child that finishes without calling
		    // setResult mutes the sound here too.
		    if(resultCode == 0)
		    {
		    	AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				findViewById(R.id.son).setBackgroundResource(R.drawable.boutonsonmute);
		    }
		 }
		 
		/** Détermine l'action lors de l'appui sur le bouton "son" **/ 
	     public void son( View sender)
	     {
	     	AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
	     	// Decides by a volume of 0 rather than by the mute flag, the same test the children
	     	// use.
	     	boolean mute = isVolumeMuted();
	     	System.out.println("mute:" + mute);
	     	if (mute)
	    		{
	     			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	     			sender.setBackgroundResource(R.drawable.boutonson);
	    		}
	    		else
	    		{
	    			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	    			sender.setBackgroundResource(R.drawable.boutonsonmute);
	    		}
	     }
		private boolean isVolumeMuted()
		{
			AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
			return (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0 );
		}
	     /**  
	      * Lis le fichier passé en paramètre et renvoi une String correspondant à son contenu
	      * @param nomFichier Le nom du fichier à lire
	      * @return Le contenu du fichier
	      */
	    public String lireFichier( String nomFichier) throws IOException
	    	{
	    		StringBuilder contenuFichier = new StringBuilder();

	    		// Reads from the APK assets, not from the private storage that ecrireFichier
	    		// writes, so a file written there is not found here.
	    		BufferedReader br = new BufferedReader
	    		(new InputStreamReader( this.getAssets().open( nomFichier)));				
	    		char[] buffer = new char [1024];

	    		int lus;
	    		// read returns up to 1024 chars or -1 at the end; appending only lus chars keeps
	    		// stale buffer data out, e.g. 1500 chars arrive as 1024 then 476.
	    		while( (lus = br.read( buffer)) != -1)
	    		{
	    			contenuFichier.append( buffer,0,lus);
	    		}
	    		br.close();
	    		return contenuFichier.toString();
	    	}
	    public void ecrireFichier(String contenuFichier, String nomFichier){
			FileOutputStream fOut = null;
			OutputStreamWriter osw = null;
			try{
				// MODE_PRIVATE replaces any earlier content of the file rather than appending.
				fOut = openFileOutput(nomFichier, MODE_PRIVATE);
				osw =   new OutputStreamWriter(fOut);
				osw.write(contenuFichier);
				osw.flush();
			}catch (Exception e) { 
				e.printStackTrace();
			}finally{
				try{
					if (osw != null)
						osw.close();
					if (fOut != null)
						fOut.close(); 
				}catch (IOException e) {
					e.printStackTrace(); 
						} 
					}
			}
		public void creationPreferences() throws IOException 
		{
				final SharedPreferences preferences = getSharedPreferences("USER",Context.MODE_PRIVATE); //Ouverture du fichier
		        SharedPreferences.Editor editor = preferences.edit();
		        // The flag defaults to true when absent, so this block runs only while the
		        // preferences hold no PREMIER_LANCEMENT: 3 lives, 1 unlocked level, then the flag
		        // set to false.
		        if (preferences.getBoolean("PREMIER_LANCEMENT",true)){
		        	editor.putInt("NOMBRE_VIES",3);
		        	editor.commit();
		        	editor.putInt("NOMBRE_NIVEAUX",1);
		    		editor.commit();
		    		editor.putBoolean("PREMIER_LANCEMENT", false);
		    		editor.commit();
		        }
		                
		        
		}
		@Override
		protected void onPause(){
			// Runs on every loss of foreground, so the sound is unmuted for whatever comes next,
			// and the button shows the sound-on image.
			super.onPause();
			((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
			findViewById(R.id.son).setBackgroundResource(R.drawable.boutonson);
			}
		
		@Override
		public void onBackPressed(){
			// Calls onPause directly to unmute and reset the sound button before the confirmation
			// dialog appears. The mute state is read first so that staying restores it.
			final boolean muet = isVolumeMuted();
			onPause();{
				new AlertDialog.Builder(this)
				.setMessage("Quitter le jeu?")
				.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
					@Override
				public void onClick(DialogInterface dialog, int which) 
					{
					// Only "Oui" ends the activity; onPause has already unmuted the stream at this
					// point.
					finish();
					} 
				}).setNegativeButton("Non", new DialogInterface.OnClickListener() {
					@Override
				public void onClick(DialogInterface dialog, int which) 
					{
					reprendre(muet);
			}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
				public void onCancel(DialogInterface dialog) 
					{
					reprendre(muet);
			}
				}).show();
			}
		}
		/** Staying, by "Non" or by leaving the dialog, calls onResume directly and mutes again the
		 * sound that onPause turned on */
		private void reprendre(boolean muet){
			onResume();
			if(muet){
				((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
				findViewById(R.id.son).setBackgroundResource(R.drawable.boutonsonmute);
			}
		}
}
