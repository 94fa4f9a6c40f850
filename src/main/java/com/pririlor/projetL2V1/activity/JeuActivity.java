/*
 * JeuActivity runs one level of the game on a full-screen view. onCreate reads the level number
 * and mute flag from the launching intent, builds a Niveau from the matching record in the assets
 * file niveaux.txt, and stacks the MainGamePanel under a RelativeLayout of on-screen controls. The
 * click listeners act on the panel's hero and refresh HUD TextViews found through fixed ids (72673
 * for the score, 83768642 for bombs, 766 for the sound button). The lifecycle methods pause,
 * resume and stop the panel's thread, and onPause always unmutes the music stream. The back key
 * opens a confirmation dialog, and lancementEcranFin passes the outcome, score and mute state to
 * FinActivity through intent extras.
 */
package com.pririlor.projetL2V1.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririlor.projetL2V1.entity.Niveau;
import com.pririlor.projetL2V1.game.MainGamePanel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * La classe d'Activity pour l'écran de Jeu
 *
 */
public class JeuActivity extends Activity
{

	private final static String TAG = JeuActivity.class.getSimpleName();
    private MainGamePanel viewMainGamePanel;
    /**
     * Filled in onCreate before creationNiveau runs, because the Niveau constructor receives both
     * values.
     */
    private int width;  //resolution de l'écran
    private int height;
    /**
     * Stays -1 when the NUMERO extra is missing; it is sent back out with the pause screen and the
     * end screen.
     */
    private int numeroNiveau;
    RelativeLayout GameButtons;
    FrameLayout game;

	
	/**
	 * ONCREATE
	 */
    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Activer le mode plein écran
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window settings come before setContentView further down, which requestWindowFeature
        // needs in order to take effect.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// The volume keys then change the music stream, which is the stream every mute call in
    	// this class targets.
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);

    	// Résolution de l'écran
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		System.out.println("width:" + width + " height:"+ height);
		
		// Récupère le numéro du niveau
		Intent intent=getIntent();
		// With the -1 default, creationNiveau still ends on the first record, because the check
		// i++ >= -1 is already true when i is 0.
		numeroNiveau=intent.getIntExtra("NUMERO", -1);
		
		// Récupère l'état du son
		boolean isMute = intent.getBooleanExtra("MUTE",false);
        
		// Création du niveau actuel
		Niveau niveau = creationNiveau(numeroNiveau);
		
        // Création du panel principal du jeu
        viewMainGamePanel = new MainGamePanel(
        			this,
        			numeroNiveau,
        			niveau
        		);
        
        // A FrameLayout draws its children in the order they are added, so the panel added first
        // sits under the controls added second.
        game = new FrameLayout(this);
        
        // Mise en place des boutons in-game (arme, bombes, son, pause, HP, score)
        GameButtons = new RelativeLayout(this);
        
        Button changeArme=new Button(this);  	 //Bouton: change d'arme
        changeArme.setBackgroundResource(R.drawable.arme2);
        // Each id is set before any RelativeLayout rule points at it; id 766 is looked up again in
        // onActivityResult, onPause and reprendre.
        changeArme.setId(2688662);
        Button son=new Button(this);   			//Bouton: active/désactive le son
        son.setId(766);
        Button pause=new Button(this);   // Bouton: Menu Pause
        pause.setBackgroundResource(R.drawable.boutonpause);
        pause.setId(72873);
		// These sizes are raw pixels, so the controls do not scale with screen density; the bomb
		// control is 40x50 and the others are 40x40.
		RelativeLayout.LayoutParams parametresBouton1 = new RelativeLayout.LayoutParams(40,40);
		RelativeLayout.LayoutParams parametresBouton2 = new RelativeLayout.LayoutParams(40,50);
		RelativeLayout.LayoutParams parametresBouton3 = new RelativeLayout.LayoutParams(40,40);
		RelativeLayout.LayoutParams parametresBouton4 = new RelativeLayout.LayoutParams(40,40);
        // The overlay fills the whole screen so that its rules align against the screen edges.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        GameButtons.setLayoutParams(params);
        GameButtons.addView(changeArme);  //change arme
        parametresBouton1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        parametresBouton1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        changeArme.setLayoutParams(parametresBouton1);
        GameButtons.addView(son);   //son
        parametresBouton3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        parametresBouton3.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        son.setLayoutParams(parametresBouton3);
        GameButtons.addView(pause); //pause
        parametresBouton4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        parametresBouton4.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        pause.setLayoutParams(parametresBouton4);
        changeArme.setOnClickListener(onChangeArme);
        son.setOnClickListener(onSon);
        pause.setOnClickListener(onClicPause);
        RelativeLayout bombLayout=new RelativeLayout(this);         //bouton lancer de bombe
        TextView textBomb=new TextView(this);
        // This is only the starting text; onBombe replaces it with getBombesRestantes after each
        // throw.
        textBomb.setText("3");
        textBomb.setTextSize(30);
        textBomb.setTextColor(Color.WHITE);
        textBomb.setPadding(11,0,10, 0);
        textBomb.setId(83768642);
        bombLayout.setId(24797);
        bombLayout.setBackgroundResource(R.drawable.boutonbombe);
        bombLayout.addView(textBomb);
        GameButtons.addView(bombLayout);
        parametresBouton2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // This rule places the bomb control just above the weapon button in the bottom-left
        // corner.
        parametresBouton2.addRule(RelativeLayout.ABOVE, changeArme.getId());
        bombLayout.setLayoutParams(parametresBouton2);
        bombLayout.setOnClickListener(onBombe);
        RelativeLayout coeur=new RelativeLayout(this);     // le nombre de vie
        TextView textCoeur=new TextView(this);
        textCoeur.setText("3");
        textCoeur.setTextSize(30);
        textCoeur.setTextColor(Color.WHITE);
        textCoeur.setPadding(11,0,10, 0);
        textCoeur.setId(839826387);
        coeur.setId(26387);
        coeur.setBackgroundResource(R.drawable.coeur);
		RelativeLayout.LayoutParams parametresCoeur = new RelativeLayout.LayoutParams(40,40);
        coeur.addView(textCoeur);
        GameButtons.addView(coeur);
        // The heart sits left of the sound button, and the life text sits left of the heart, so
        // all three line up along the top-right edge.
        parametresCoeur.addRule(RelativeLayout.LEFT_OF, son.getId());
        parametresCoeur.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        coeur.setLayoutParams(parametresCoeur);
        TextView vie=new TextView(this);
        vie.setText("100");
        vie.setTextColor(Color.BLACK);
        vie.setTextSize(30);
        vie.setId(83983);
        RelativeLayout.LayoutParams parametresTexteVie = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        GameButtons.addView(vie);
        parametresTexteVie.addRule(RelativeLayout.LEFT_OF, coeur.getId());
        parametresTexteVie.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        vie.setLayoutParams(parametresTexteVie);
        TextView score=new TextView(this);   //le score
        score.setText("0");
        score.setTextColor(Color.BLACK);
        score.setTextSize(30);
        score.setId(72673);
        RelativeLayout.LayoutParams parametresTexteScore = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        GameButtons.addView(score);
        // The score sits to the right of the pause button in the top-left corner; onBombe finds it
        // by id 72673.
        parametresTexteScore.addRule(RelativeLayout.RIGHT_OF, pause.getId());
        parametresTexteScore.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        score.setLayoutParams(parametresTexteScore);
        
        
        game.addView(viewMainGamePanel);
        game.addView(GameButtons);
        setContentView(game);
        // The mute is applied after the content is set, so the sound button icon matches the
        // stream state on the first frame.
        if(isMute)
        {
        	AudioManager audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
        	audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
        	son.setBackgroundResource(R.drawable.boutonsonmute);
        }
        else
        	son.setBackgroundResource(R.drawable.boutonson);
        
        	
        Log.d(TAG, "View added");
    }

    // Crée le niveau selon son numéro
    public Niveau creationNiveau(int numero)
    {
		// If the assets file cannot be read, this stays empty and the first nextToken below throws
		// NoSuchElementException.
		String parametresNiveaux="";
		try
		{
			parametresNiveaux=lireFichier("niveaux.txt");
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		StringTokenizer niveaux=new StringTokenizer(parametresNiveaux, ";");
		int i=0;
		Integer graine;
		Float difficulte;
		Integer points;
		int numBackground;
	    // Each record holds four ';' tokens (seed, difficulty, points, background); records are
	    // read in order until the zero-based index reaches numero. For example, with numero 2 it
	    // reads record 0 (0>=2 false), then record 1, then record 2 (2>=2 true) and keeps record
	    // 2. Too few records throws NoSuchElementException, and a non-numeric token throws
	    // NumberFormatException.
	    while(true)
	    {
	    	graine= Integer.valueOf(niveaux.nextToken());
	    	difficulte=Float.valueOf(niveaux.nextToken());
	    	points=Integer.valueOf(niveaux.nextToken());
	    	numBackground= Integer.valueOf(niveaux.nextToken());
    		if(i++>=numero)
    		{
    			break;
    		}
    	}
		System.out.println("GRAINE="+graine);
		return (new Niveau(numero,graine,difficulte,points,numBackground,width, height,getBaseContext()));
    }
    
	/**
	 * Lit ce qu'il y a dans un fichier et renvoie son contenu
	 * @param filePath le nom du fichier
	 * @return ce que contient le fichier
	 */
    public String lireFichier (String filePath) throws IOException
	{
		StringBuilder fileData = new StringBuilder();
        // Reads from the packaged assets, not from internal storage, in 1024-character chunks
        // until read returns -1.
        BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(filePath)));
        char[] buf = new char[1024];
        int numRead=0;
        while((numRead=reader.read(buf)) != -1)
        {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
            buf = new char[1024];
        }
        reader.close();
        return fileData.toString();
	}
    
    /**
     * FinActivity reads these extras under the same keys; the level number sent is the field
     * numeroNiveau, which came from the NUMERO extra.
     */
    public void lancementEcranFin(boolean victoire, int score, int niveau, int scoreMax)
    {
    	Intent intent = new Intent();
		intent.setClassName("com.pririlor.projetL2V1.activity", "com.pririlor.projetL2V1.activity.FinActivity");
		intent.putExtra("Victoire", victoire);
		intent.putExtra("Score", score);
		intent.putExtra("ScoreMax", scoreMax);
		intent.putExtra("NumeroActuel",numeroNiveau);
		// The mute state is taken from the current music volume, so a mute made with the sound
		// button carries over to the end screen.
		intent.putExtra("MUTE",isVolumeMuted());
		startActivity(intent);
		// Finishing removes the game from the back stack, so back on the end screen does not
		// return to the finished level.
		finish();
    }
    
    //Si un activité est fermée
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// The requestCode is not checked. A result of 0 equals Activity.RESULT_CANCELED, which is
    	// also what an activity returns when it finishes without calling setResult, and either
    	// case mutes the stream here.
    	if(resultCode==0)  //activer le mute
    	{
    		((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC,true);
    		this.findViewById(766).setBackgroundResource(R.drawable.boutonsonmute);
    	}
    }

    /**
     * Savoir si le volume est on/OFF
     * @return
     */
	public boolean isVolumeMuted()
	{
	    // A music volume of zero counts as muted; this is the value sent as MUTE to the other
	    // screens.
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
     * ONPAUSE
     */
    // Doit *obligatoirement* appeler la méthode onPause héritée
    @Override
    protected void onPause()
    {
        Log.d(TAG, "pause...");
        super.onPause();

        // Stopping the update loop and hiding the panel freezes play while the activity is not in
        // front.
        viewMainGamePanel.getThread().setPaused(true);
        viewMainGamePanel.getThread().setVisible(false);
        ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC,false);
        this.findViewById(766).setBackgroundResource(R.drawable.boutonson);
    }
    
    @Override
    protected void onResume()
    {
        Log.d(TAG, "resume...");
        super.onResume();
        // This undoes onPause's thread settings but not its unmute, so a player who had muted must
        // mute again, unless reprendre restores it.
        viewMainGamePanel.getThread().setPaused(false);
        viewMainGamePanel.getThread().setVisible(true);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Setting the running flag to false ends the panel thread's loop once the activity is
        // gone.
        viewMainGamePanel.getThread().setRunning(false);
    }

    /**
     * BACK
     */

    @Override
    public void onBackPressed()
    {
    	// Called directly to freeze the game while the dialog is open. This also unmutes the
    	// stream, so the mute state is read first. "Non", or leaving the dialog with back or a
    	// touch outside, restarts the thread through reprendre.
    	final boolean muet = isVolumeMuted();
    	onPause();
        new AlertDialog.Builder(this)
        .setMessage("Quitter la partie?")
        .setPositiveButton("Oui", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The result code follows the convention onActivityResult uses here: 0 means muted
                // and 1 means sound on.
                setResult(muet?0:1);
                finish();
            }
        }).setNegativeButton("Non", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            	reprendre(muet);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
            	reprendre(muet);
            }
        }).show();
    }

    /**
     * Relance le jeu après la question de onBackPressed et remet le mute que onPause a enlevé
     */
    private void reprendre(boolean muet)
    {
    	// onResume restarts the thread, then the mute that onPause cleared is put back, together
    	// with its icon.
    	onResume();
    	if(muet)
    	{
    		((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC,true);
    		this.findViewById(766).setBackgroundResource(R.drawable.boutonsonmute);
    	}
    }
    
    /**
     * LISTENERS
     */
    
    private OnClickListener onBombe = new OnClickListener()  //lance une bombe
    {
      @Override
      public void onClick(View v)
      {
    	  // The bomb acts on the panel's enemy list; the score and bomb-count texts are then
    	  // rewritten from the hero's new values.
    	  viewMainGamePanel.getHeros().bombe(viewMainGamePanel.getEnemies());
    	  TextView score=(TextView)findViewById(72673);
    	  score.setText(""+viewMainGamePanel.getHeros().getScore());
    	  TextView bombe=(TextView)findViewById(83768642);
    	  bombe.setText(""+viewMainGamePanel.getHeros().getBombesRestantes());
      }
    };
    private OnClickListener onChangeArme = new OnClickListener()
    {

		@Override
		public void onClick(View v)
		{
			// Only the hero's weapon state changes here; the button image is left as it is.
			viewMainGamePanel.getHeros().switchWeapons();
		}
    	
    };
    
   private OnClickListener onSon = new OnClickListener()
   {

		@Override
		public void onClick(View v)
		{
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The toggle follows the real stream volume rather than a stored flag, so it stays
			// consistent after onPause or onActivityResult change the mute.
			boolean isMute = isVolumeMuted();
		    System.out.println("mute:" +isMute);
			if(isMute)
		    {
		    	audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
			    v.setBackgroundResource(R.drawable.boutonson);
		    }
		    else
		    {
		    	audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
			    v.setBackgroundResource(R.drawable.boutonsonmute);
		    }
		}
		   
   };
   private OnClickListener onClicPause = new OnClickListener()  //pause
   {

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.setClassName("com.pririlor.projetL2V1.activity", "com.pririlor.projetL2V1.activity.PauseActivity");
			// The pause screen gets the level and the mute state; its result returns with request
			// code 1 to onActivityResult.
			intent.putExtra("NIVEAU", numeroNiveau);
			intent.putExtra("MUTE", isVolumeMuted());
			startActivityForResult(intent,1);
		}
	   
   };
}
