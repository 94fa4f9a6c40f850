/*
 * Level-selection screen: it adds one button per unlocked level, taking the count from the "USER"
 * preference NOMBRE_NIVEAUX. Each button starts JeuActivity with the zero-based level number and
 * the current mute state. Because onPause unmutes the music stream, the mute state crosses
 * activities only through the MUTE extra and the result code. Result 0 mutes the stream again,
 * both here and in the caller.
 */
package com.pririlor.projetL2V1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class EcranJeuActivity extends Activity {
	/**
	 * Container found in creationBouton; the level buttons are added to it.
	 */
	LinearLayout listeBoutton ;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecran_jeu);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		boolean isMute = this.getIntent().getBooleanExtra("MUTE", false);
		if (isMute)
		{
			AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
		// Must run after setContentView, since creationBouton looks up R.id.liste in that layout.
		creationBouton();
		
	}
    /**
     * Lit le fichier des assets passé en paramètre et renvoie son contenu
     * **/
     public String lireFichier( String nomFichier, Context context) throws IOException
	{
    	
		StringBuilder contenuFichier = new StringBuilder();
		BufferedReader br = new BufferedReader
		(new InputStreamReader( context.getAssets().open( nomFichier)));				
		char[] buffer = new char [1024];
		int lus;
		while( (lus = br.read( buffer)) != -1)
		{
			contenuFichier.append( buffer,0,lus);
		}
		br.close();			
		return contenuFichier.toString();
	}
     /** Crée un bouton par niveau débloqué **/
     public void creationBouton(){
       final SharedPreferences preferences = getSharedPreferences("USER",Context.MODE_PRIVATE); //Ouverture du fichier

    	listeBoutton = (LinearLayout)findViewById(R.id.liste);        	
       	// With a missing preference the default 1 gives one button; e.g. NOMBRE_NIVEAUX = 3 gives
       	// "Niveau 1" to "Niveau 3" with ids 0, 1 and 2.
       	for(int i = 0; i < preferences.getInt("NOMBRE_NIVEAUX",1); i++)
    	{
    		Button boutonNiveau = new Button(this);   		
    		boutonNiveau.setText("Niveau "+ (i+1));
    		// The view id doubles as the zero-based level number that the shared listener reads
    		// back.
    		boutonNiveau.setId(i);
    		boutonNiveau.setOnClickListener(chargementNiveau);
    		listeBoutton.addView(boutonNiveau);
    	}
     }
     /** Ecouteur commun à tous les boutons des niveaux **/ 
  	 private View.OnClickListener chargementNiveau = new View.OnClickListener() {
  		
  		@Override
  		public void onClick(View v) {
  			Intent intent = new Intent();
  			// Target named by string, so a renamed class or package fails only at launch, with
  			// ActivityNotFoundException.
  			intent.setClassName("com.pririlor.projetL2V1.activity", "com.pririlor.projetL2V1.activity.JeuActivity");
  			intent.putExtra("NUMERO",v.getId());
  			intent.putExtra("MUTE", isVolumeMuted());
  			startActivityForResult(intent, 1);
  		}
  	};  	 
     
	/** Permet de récupérer les données de retour de l'activity de jeu **/
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
	    // 0 equals RESULT_CANCELED, so a game that finishes without calling setResult also mutes
	    // the sound.
	    if(resultCode == 0)
	    {
	    	AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	    }
	 }
	
    /** Détermine l'action lors de l'appui sur le bouton "retour" **/ 
    public void retour( View sender)
	{
		// 0 asks the caller to mute again; 1 leaves the sound on.
		setResult(isVolumeMuted() ? 0 : 1);
    	finish();
	}

    /** Détermine l'action lors de l'appui sur le bouton "retour" de la tablette **/
    @Override
    public void onBackPressed(){
    	// Routes the hardware back key through retour so it reports the mute state the same way.
    	retour(findViewById(R.id.retour));
    }
    /**
     * Starts JeuActivity without a NUMERO extra, unlike the level buttons.
     */
    public void test( View sender)
	{
		Intent i=new Intent();
		i.setClassName("com.pririlor.projetL2V1.activity", "com.pririlor.projetL2V1.activity.JeuActivity");
		i.putExtra("MUTE", isVolumeMuted());
		startActivityForResult(i, 1);
	}
    /** Renvoie si le son est coupé **/
    private boolean isVolumeMuted()
	{
		AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		return (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0 );
	}
    
    /**
     * The stream is unmuted each time this screen leaves the foreground; the next activity mutes
     * again from its MUTE extra.
     */
    @Override
	protected void onPause(){
		super.onPause();
		((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
	}
}
