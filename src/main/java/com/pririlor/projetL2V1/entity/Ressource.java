/*
 * Maps small numeric indices, as stored in monster files or passed by the game code, to entries of
 * four fixed tables for skins, backgrounds, weapons and sound effects. The four getters share one
 * lookup rule.
 */
package com.pririlor.projetL2V1.entity;

import com.pririlor.projetL2V1.activity.R;

/**
 * Classe Ressource permettant de recuperer une ressource precise du jeu
 *
 */
public class Ressource {
	
	/**
	 * Order matters: each position is the index that monster files and MainGamePanel's test mode
	 * refer to.
	 */
	private static final int[] skin = {
		R.drawable.heros1,
		R.drawable.monstre1_10,
		com.example.nouveau.R.drawable.boutonjouer,
		R.drawable.poule,
		com.example.nouveau.R.drawable.monstre1_10,
		R.drawable.fantome,		
		R.drawable.oeil
	};
	
	private static final int[] background = {
		com.example.nouveau.R.drawable.ic_launcher,
		R.drawable.nuit
	};
	
	private static final int[] weapon ={
		R.drawable.laser,
		R.drawable.fireball1,
		R.drawable.tir1,
		com.example.nouveau.R.drawable.tir1,
		R.drawable.oeuf,	
		R.drawable.os,
		com.example.nouveau.R.drawable.projectile,
		com.example.nouveau.R.drawable.textenomdujeu
	};
	
	private static final int[] soundEffect = {
		com.example.nouveau.R.raw.rale,
		com.example.nouveau.R.raw.bondour,
		com.example.nouveau.R.raw.miaou,
		com.example.nouveau.R.raw.chat_collision
	};
	
	/**
	 * Methode permettant de recuperer un skin du jeu
	 * @param i numero de la ressource
	 * @return valeur de retour
	 */
	public static int getSkin(int i){
		// Any index at or past the end of the table returns entry 0: with seven skins, getSkin(9)
		// gives skin[0]. Only the upper bound is checked, so callers must pass i >= 0.
		return (i<skin.length)?skin[i]:skin[0]; 
	}
	
	/**
	 * Methode permettant de recuperer un arrier plan du jeu
	 * @param i numero de la ressource
	 * @return valeur de retour
	 */
	public static int getBackground(int i){
		return (i<background.length)?background[i]:background[0];
	}

	/**
	 * Methode permettant de recuperer une arme du jeu
	 * @param i numero de la ressource
	 * @return valeur de retour
	 */
 	public static int getWeapon(int i){
		return (i<weapon.length)?weapon[i]:weapon[0];
	}
 	
 	/**
	 * Methode permettant de recuperer un son sound effect du jeu
	 * @param i numero de la ressource
	 * @return valeur de retour
	 */
 	public static int getSoundeffect(int i){
		return (i<soundEffect.length)?soundEffect[i]:soundEffect[0];
	}
}
