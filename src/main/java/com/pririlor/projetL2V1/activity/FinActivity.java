package com.pririlor.projetL2V1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

/**
 * La classe de l'Activity pour l'écran de fin de Niveau (Victoire ou défaite )
 *
 */

public class FinActivity extends Activity
{
	// Nombre de niveaux accessible, a redefinir quand le nombre de niveaux changera
	static final int NOMBRE_TOTAL_NIVEAUX=100;
	
	/**
	 * OnCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Routes the hardware volume keys to the music stream, the same stream the mute calls
		// below act on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Musique On/OFF
		Intent intent=getIntent();
		// The mute state comes in as an extra because the screen that launched this one owns it;
		// absent means sound on.
		boolean isMute = intent.getBooleanExtra("MUTE",false);
		System.out.println("isMute: "+ isMute);
		if(isMute)
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
		
		setContentView(R.layout.activity_fin);
		affichage();
	}

	/**
	 * CREATION DE L'ECRAN
	 * Selon si le joueur a gagné ou perdu, un boutton recommencer etc apparait
	 */
	public void affichage()
	{
		Intent intent=getIntent();
	    LinearLayout layout  =(LinearLayout) findViewById(R.id.fin);
	    TextView niveau=new TextView(this);
	    // NumeroActuel is zero-based, so level 0 is shown as "Niveau 1"; the default of 1 is only
	    // used when the extra is missing.
	    niveau.setText("Niveau " + (intent.getIntExtra("NumeroActuel", 1)+1));  //notif du niveaun gagne ou perdu
	    // This id is reused by the "Niveau Suivant" button, so a lookup by this id is ambiguous on
	    // a victory screen.
	    niveau.setId(648328);
	    layout.addView(niveau);
	    
	    
	    if(!intent.getBooleanExtra("Victoire",false))  //defaite
	    {
	    	TextView defaite=new TextView(this);
	 	    defaite.setText("DEFAITE");
	 	    defaite.setId(3332483);
	 	    layout.addView(defaite);
	 	   int score=intent.getIntExtra("Score",0);
	 	    TextView Score=new TextView(this);
	 	    Score.setId(72673);
	 	    Score.setText("Score = "+intent.getIntExtra("Score",0)+" / " + intent.getIntExtra("ScoreMax",0));
	 	    layout.addView(Score);
	 	   TextView meilleurScore=new TextView(this);
	 	   meilleurScore.setId(726732);
	 	   // Calling this also rewrites scores.txt, so the file is updated even after a defeat.
	 	   int highScore=calculHighScore(score, intent.getIntExtra("NumeroActuel", 1));
	 	   meilleurScore.setText("HighScore = "+ highScore);
	 	    layout.addView(meilleurScore);
	 	    Button recommencer=new Button(this);
	 	    recommencer.setText("Recommencer");
	 	   recommencer.setId(732666362);
	 	    layout.addView(recommencer);
	 	    recommencer.setOnClickListener(restartNiveau);
	 	    Button quitter=new Button(this);
	 	    quitter.setText("Quitter");
	 	    quitter.setId(7848837);
	 	    layout.addView(quitter);
	 	   quitter.setOnClickListener(onQuitter);
	    }
	    else
	    {
	    	TextView victoire=new TextView(this);
	 	    victoire.setText("VICTOIRE");
	 	    victoire.setId(3332483);
	 	    layout.addView(victoire);
	 	    int score=intent.getIntExtra("Score",0);
	 	    TextView Score=new TextView(this);
	 	    Score.setId(72673);
	 	    Score.setText("Score = "+intent.getIntExtra("Score",0)+" / " + intent.getIntExtra("ScoreMax",0));
	 	    layout.addView(Score);
	 	   TextView meilleurScore=new TextView(this);
	 	   meilleurScore.setId(726732);
	 	   int highScore=calculHighScore(score, intent.getIntExtra("NumeroActuel", 1));
	 	   meilleurScore.setText("HighScore = "+ highScore);
	 	    layout.addView(meilleurScore);
	 	    Button recommencer=new Button(this);
	 	    recommencer.setText("Recommencer");
	 	   recommencer.setId(732666362);
	 	    layout.addView(recommencer);
	 	    recommencer.setOnClickListener(restartNiveau);
	 	    // With 100 levels the last zero-based index is 99, so no next-level button appears
	 	    // after level 99.
	 	    if(intent.getIntExtra("NumeroActuel",1)+1<NOMBRE_TOTAL_NIVEAUX)
	 	    {
	 	    	Button niveausuivant=new Button(this);
		 	    niveausuivant.setText("Niveau Suivant");
		 	   niveausuivant.setId(648328);
		 	   niveausuivant.setOnClickListener(niveauSuivant);
		 	    layout.addView(niveausuivant);
		 	    
		 	    // NOMBRE_NIVEAUX counts unlocked levels. It is raised only when the level just won
		 	    // is the highest unlocked one, so replaying an older level never unlocks anything.
		 	    SharedPreferences preferences= getSharedPreferences("USER", MODE_PRIVATE);  //on met à jour le nombre de niveaux max
		 	    SharedPreferences.Editor editor=preferences.edit();
		 	    int niveauMax=preferences.getInt("NOMBRE_NIVEAUX", 1);
		 	    if(niveauMax==intent.getIntExtra("NumeroActuel",1)+1)
		 	    {
		 	    	System.out.println("niveaux max:"+ niveauMax + "niveau actuel:"+ intent.getIntExtra("NumeroActuel",1));
		 	    	// Example: NOMBRE_NIVEAUX is 3 and level index 2 is won, so 2+1 == 3 and the
		 	    	// value becomes 4.
		 	    	editor.putInt("NOMBRE_NIVEAUX", niveauMax+1);
		 	    	editor.commit();
		 	    }
		 	    
	 	    }
	 	   Button quitter=new Button(this);
	 	    quitter.setText("Quitter");
	 	    quitter.setId(7848837);
	 	    layout.addView(quitter);
	 	    quitter.setOnClickListener(onQuitter);
	    }
				
	}
	
	/**
	 * Calcule le meilleur score pour le niveau actuel et le retourne
	 * 
	 * @param score le score du joueur
	 * @param niveau le niveau actuel
	 * @return le meilleur score du joueur pour ce niveau
	 */
	public int calculHighScore(int score, int niveau)
	{
		// scores.txt is one semicolon-terminated best score per level, in level order, for example
		// "120;0;45;".
		String anciensScores="";
		if(fileExistance("scores.txt"))
		{
			try
			{
				anciensScores=lireFichier("scores.txt");
				// Keeps only digits and ';'.
				anciensScores=anciensScores.replaceAll("[^[0-9;]]","");
				System.out.println("anciens scores.txt: " + anciensScores);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println("scores.txt inexistant");
		}
		StringTokenizer stoken=new StringTokenizer(anciensScores, ";");
		StringBuffer sbuffer= new StringBuffer();
		int i=1;
		// Copies the entries that come before the current level. With niveau=2 and "120;0;45;",
		// "120;0;" is kept and the next token is level 2's score.
		while(stoken.hasMoreTokens() && i<=niveau)
	    {
			sbuffer.append(stoken.nextToken() + ";");
			i++;
	    }
		
		int highscore=0;
		if(stoken.hasMoreTokens())
		{
			
			// When there is no stored entry for this level, the best score stays 0 and the new
			// score is appended at the end. Levels with no entry between them are not filled in.
			if(!anciensScores.isEmpty())
				highscore =Integer.valueOf(stoken.nextToken());
			System.out.println("highscore:" +highscore);
		}
		
		System.out.println("highscore:" +highscore);
		// Only the maximum is stored, so a lower score never replaces a better one.
		sbuffer.append((score> highscore ? score:highscore )+ ";");
		
		// Entries after the current level are copied back unchanged, so the other levels keep
		// their scores.
		while(stoken.hasMoreTokens())
		{
			sbuffer.append(stoken.nextToken() + ";");
		}
		
		System.out.println("new scores.txt: " + sbuffer);
		ecrireFichier(sbuffer.toString(),"scores.txt");
		return (score> highscore ? score:highscore);
	}
	
	/**
	 * Lit ce qu'il y a dans un fichier et renvoie son contenu
	 *
	 * @param nom le nom du fichier
	 * @return ce que contient le fichier
	 * @throws IOException
	 */
	public String lireFichier(String nom) throws IOException
	{
		FileInputStream fIn = null;
		InputStreamReader isr = null;
		 
	    // The whole file is read, 255 characters at a time.
	    char[] inputBuffer = new char[255];
	    // This stays null when the file is missing, because the FileNotFoundException is caught
	    // here and not rethrown.
	    String data = null;
		try{
		    fIn = openFileInput(nom);
		    isr = new InputStreamReader(fIn);
		    StringBuilder contenu = new StringBuilder();
		    int lus;
		    while((lus = isr.read(inputBuffer)) != -1)
		    	contenu.append(inputBuffer, 0, lus);
		    data = contenu.toString();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} 
		finally{
		    try
			{
				isr.close();
			    fIn.close();
			}
		    catch (IOException e)
			{
				e.printStackTrace();
			}         
		}
	    
	    return data;
	}
	
	/**
	 * Write the string data in the file nom
	 * @param data
	 * @param nom
	 */
	public void ecrireFichier(String data, String nom)
	{
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		
		try{
			// MODE_PRIVATE replaces the whole file, which is why the caller rebuilds the complete
			// score list before writing.
			fOut = openFileOutput(nom,MODE_PRIVATE);
		    osw = new OutputStreamWriter(fOut);
		    osw.write(data);
		    osw.flush();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally {
		    try
			{
				osw.close();
			    fOut.close();
			}
		    catch (IOException e)
			{
				e.printStackTrace();
			}         
		}
	}
	
	/**
	 * Vérifie si un fichier existe
	 * @param fname le nom du fichier a vérifier
	 * @return si le fichier existe ou non
	 */
	public boolean fileExistance(String fname)
	{
	    File file = getBaseContext().getFileStreamPath(fname);
	    return file.exists();
	}
	

	/**
	 * Si l'on passe sur un autre écran et que l'on clique sur back, on reviens quand même à l'écran de jeu
	 */

	  @Override
	  public void onBackPressed()
	  {
		  	Intent intent=new Intent();   // retour sur l'écran de jeu
			intent.setClassName("com.pririlor.projetL2V1.activity", "com.pririlor.projetL2V1.activity.EcranJeuActivity");
			// The current mute state is passed on so the next screen can mute again; onPause here
			// unmutes the stream.
			intent.putExtra("MUTE",isVolumeMuted());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent); 
			finish();
	  }

	  /**
		 * LISTENERS
		 */
	  
	  public OnClickListener restartNiveau = new OnClickListener()   //envoie sur la JeuActivity du meme niveau
	  {
	    @Override
	    public void onClick(View v)     
	    {
                Intent ancienIntent=getIntent();
	    		Intent intent = new Intent(FinActivity.this,JeuActivity.class);
	    		intent.putExtra("MUTE", isVolumeMuted());
				// The same zero-based index is sent back, so the level is replayed.
				intent.putExtra("NUMERO", ancienIntent.getIntExtra("NumeroActuel", 1)); // relance le niveau actuel
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);   
				finish();
	    }
	  };
	  
	  
	  public OnClickListener niveauSuivant = new OnClickListener()
	  {
		  @Override
		    public void onClick(View v)     //envoie sur la JeuActivity du niveau suivant
		    {
		    	Intent ancienIntent=getIntent();
		    	Intent intent = new Intent();
				intent.setClassName("com.pririlor.projetL2V1.activity", "com.pririlor.projetL2V1.activity.JeuActivity");
				intent.putExtra("MUTE", isVolumeMuted());
				intent.putExtra("NUMERO", ancienIntent.getIntExtra("NumeroActuel", 1)+1);  //envoie vers le niveau suivant
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);   
				finish();
		    }
	  };
	  
	  
	  public OnClickListener onQuitter= new OnClickListener()
	  {
		    @Override
		    public void onClick(View v)     
		    {
		    		Intent intent=new Intent();   // retour sur l'écran de jeu
					intent.setClassName("com.pririlor.projetL2V1.activity", "com.pririlor.projetL2V1.activity.EcranJeuActivity");
					intent.putExtra("MUTE",isVolumeMuted());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent); 
					finish();
		    }
		    
	  };
	  

	  /**
	   * Muted means the music stream volume reads 0.
	   */
	  private boolean isVolumeMuted()
		{
			AudioManager audioManager = 
			    (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			int currentVolume = 
			    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			if (currentVolume == 0)
			    return true;
			else
			    return false;
		}
	  
		/**
		 * ONPAUSE: si l'activité passe en arrière plan, on réactive le son
		 */
		@Override
		protected void onPause()
		{
			super.onPause();
			((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	  
}
