package br.com.sp.fjgn.animalvoices;

/**
 * Classe Java que possui as definições de todos os recursos adicionados no arquivo res
 * Ela contém constantes int estáticas que identificam cada um dos recursos
 *
 */
public final class R {
	
	//Elementos de cor
	public static final class color {
		public static final int borda_imagem=0x7f040000;
		public static final int linha_par=0x7f040001;
		public static final int linha_impar=0x7f040002;
		public static final int azul=0x7f040003;
		public static final int vermelho=0x7f040004;
		public static final int cyan=0x7f040005;
		public static final int branco=0x7f040006;
		public static final int vermelho_2=0x7f040008;
		public static final int aqua=0x7f040007; 
		public static final int preto=0x7f040009;
		public static final int pink=0x7f04000a;
		public static final int verde_agua=0x7f04000b;
		public static final int fundo=0x7f04000c;
	}
	
	//Elementos gráficos
	public static final class drawable {
		public static final int splash=0x7f020014;
		public static final int gato=0x7f020007;
		public static final int porco=0x7f02000f;
		public static final int cavalo=0x7f020004;
		public static final int peru=0x7f02000c;
		public static final int macaco=0x7f02000a;
		public static final int cordeiro=0x7f020005;
		public static final int boi=0x7f020001;
		public static final int burro=0x7f020002;
		public static final int cachorro=0x7f020003;
		public static final int urso=0x7f020015;
		public static final int sapo=0x7f020011;
		public static final int pato=0x7f02000b;
		public static final int ic_launcher=0x7f020009;
		public static final int gato_fundo_dois=0x7f020008;
		public static final int animal_voices=0x7f020000;
		public static final int fim_jogo=0x7f020006;
		public static final int red_button=0x7f020010;
		public static final int play=0x7f02000d;
		public static final int play_vermelho=0x7f02000e;
		public static final int som_on=0x7f020013;
		public static final int som_off=0x7f020012;
	}

	/**
	 * utilizado para textos estáticos definidos no arquivo strings.xml
	 */
	public static final class string {
		public static final int app_name=0x7f060000;
		public static final int action_settings=0x7f060001;
		public static final int hello_world=0x7f060002;
		public static final int nivel1=0x7f060003;
		public static final int nivel2=0x7f060004;
		public static final int nivel3=0x7f060005;
	}
	
	/**
	 * utilizado para menus estáticos definidos em XML
	 */
	public static final class menu { 
		public static final int main=0x7f080000;
	}

	public static final class id {
		public static final int touch=0x7f090000;
		public static final int layoutAdMobs=0x7f090001;
		public static final int adView=0x7f090002;
		public static final int btnNivel2=0x7f090003;
		public static final int btnNivel1=0x7f090005;	
		public static final int btnNivel3=0x7f090004;
		public static final int imgPlay=0x7f090006;
		public static final int imgSom=0x7f090007;
		public static final int action_settings=0x7f090008;
	}

	/**
	 * utilizado para referenciar os layouts (XML) definidos em /res/layout/
	 */
	public static final class layout {
		public static final int splash=0x7f030003;
		public static final int animal_voices=0x7f030000;
		public static final int menu=0x7f030002;
		public static final int include_admobs=0x7f030001;
	}
	
	public static final class dimen {
		public static final int activity_vertical_margin=0x7f050001;
		public static final int activity_horizontal_margin=0x7f050000;
	}
	/**
	 * Classe utilizada para referenciar todas as definições de tema/estilo utilizadas no jogo
	 */
	public static final class style {
		public static final int AppTheme=0x7f070001;
		public static final int AppBaseTheme=0x7f070000;
		public static final int button_text=0x7f070002;
	}
	public static final class attr {
	}
}
