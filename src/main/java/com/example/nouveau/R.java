package com.example.nouveau;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int accueil=0x7f020000;
        public static final int boutonjouer=0x7f020001;
        public static final int boutonoptions=0x7f020002;
        public static final int boutonoptionsaccueil=0x7f020003;
        public static final int boutonpause=0x7f020004;
        public static final int boutonretour=0x7f020005;
        public static final int boutonson=0x7f020006;
        public static final int cloud=0x7f020007;
        public static final int coeurn5=0x7f020008;
        public static final int droid_1=0x7f020009;
        public static final int fireball1=0x7f02000a;
        public static final int herodos=0x7f02000b;
        public static final int heros1=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int laser=0x7f02000f;
        public static final int monstre1_10=0x7f020010;
        public static final int niveauvie100=0x7f020011;
        public static final int projectile=0x7f020012;
        public static final int textenomdujeu=0x7f020013;
        public static final int tir1=0x7f020014;
    }
    public static final class id {
        public static final int ScrollView1=0x7f090005;
        public static final int accueil=0x7f090008;
        public static final int action_settings=0x7f09000e;
        public static final int aide=0x7f090009;
        public static final int editText1=0x7f090007;
        public static final int fullscreen_content=0x7f090004;
        public static final int jouer=0x7f090002;
        public static final int liste=0x7f090006;
        public static final int options=0x7f090001;
        public static final int quitter=0x7f09000d;
        public static final int recommencer=0x7f09000c;
        public static final int reinitialiser=0x7f09000a;
        public static final int reprendre=0x7f09000b;
        public static final int retour=0x7f090003;
        public static final int son=0x7f090000;
    }
    public static final class layout {
        public static final int activity_accueil=0x7f030000;
        public static final int activity_comment_jouer=0x7f030001;
        public static final int activity_ecran_jeu=0x7f030002;
        public static final int activity_en_jeu=0x7f030003;
        public static final int activity_options=0x7f030004;
        public static final int activity_pause=0x7f030005;
    }
    public static final class menu {
        public static final int carte=0x7f080000;
        public static final int comment_jouer=0x7f080001;
        public static final int ecran_jeu=0x7f080002;
        public static final int main=0x7f080003;
        public static final int options=0x7f080004;
        public static final int pause=0x7f080005;
    }
    public static final class raw {
        public static final int bondour=0x7f040000;
        public static final int chat_collision=0x7f040001;
        public static final int miaou=0x7f040002;
        public static final int rale=0x7f040003;
    }
    public static final class string {
        public static final int Niveau_1=0x7f060008;
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_carte=0x7f060007;
        public static final int title_activity_comment_jouer=0x7f060004;
        public static final int title_activity_ecran_jeu=0x7f060005;
        public static final int title_activity_options=0x7f060003;
        public static final int title_activity_pause=0x7f060006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070002;
        public static final int MyAppTheme=0x7f070001;
    }
}
