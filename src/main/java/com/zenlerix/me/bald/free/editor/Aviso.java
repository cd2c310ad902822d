/*
 * Launch screen that decides, from a remote Parse "Aviso" record, whether to show a one-time
 * notice or go straight to Principal. onCreate sends a first-run broadcast and shows a blocking
 * progress dialog. If a network is up, it fetches the record in the background. The callback
 * copies ad-type settings into public static fields, then calls either inicia_aviso or
 * inicia_principal. No network, a query error or any exception while reading fields leads to
 * inicia_principal. From the notice, the OK button (through onActivityResult), the close button
 * and back also lead there.
 */
package com.zenlerix.me.bald.free.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class Aviso extends Activity implements View.OnClickListener{
	
	static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
	static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
	static final String DEVELP_ID ="YOUR_DEVELOPER_ID";
	static final String APP_ID ="YOUR_APP_ID";
	public static int pantalla = 1;
	static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
	static final String AD_UNIT_ID_1 = "YOUR_AD_UNIT_ID_1";
	static final String  ObjectID = "QO5lp9I6va";
	static final String TAPPX_KEY = "YOUR_TAPPX_KEY";
	/**
	 * These defaults stay in effect unless the fetched record supplies a non-null value for the
	 * matching field.
	 */
	public static String TIPOANUNCIO = "a";
	public static String TIPOBANNER = "a";
	public static String TIPOANUNCIOSEC = "t";
	private Button aceptar;
	private ImageView cancelar;
	String locale;
	private TextView tituloView,contenidoView;
	private String titulo = "";
	private String contenido = "";
	private String boton = "";
	ProgressDialog pDialog;
	private SharedPreferences prefe;
	String interstitial;
	String banner;
	String interstitialsec;
	String pais;
	String tipoaviso,url = null;
	boolean activo = false;
	 
	
	 @SuppressLint("NewApi")
	@Override
	 
	  protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    // The preferences hold both first-run flags: "primeraVez" for the notice and
	    // "primeraVezBroad" for the broadcast.
	    prefe=PreferenceManager.getDefaultSharedPreferences(this);	
	    // lanzamos el broadcast la primera vez que se ejecute esta aplicacion
        lanza_broadcast();
	    
	    // The dialog cannot be cancelled, so every branch below dismisses it itself before moving
	    // on.
	    pDialog = new ProgressDialog(Aviso.this);
		pDialog.setIndeterminate(true);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();
	  
	    // Initialize Parse
	    try{
			// Without an active, connected network Parse is never initialised and Principal opens
			// at once.
			if(isInternetAllowed(this)==true){
				Parse.initialize(this, PARSE_APPLICATION_ID, PARSE_CLIENT_KEY);
			
	    ParseQuery<ParseObject> query = ParseQuery.getQuery("Aviso");
	    query.getInBackground(ObjectID, new GetCallback<ParseObject>(){
	    
	    	public void done(ParseObject object, ParseException e) {
	    		 if(e == null){
	    			pDialog.dismiss();
	    		    // Any exception here skips the show decision entirely. For example, a missing
	    		    // "Activo" field makes the Boolean unboxing throw, and Principal opens.
	    		    try{
	    		    //Obtener el locale del lugar donde se ejecuta la aplicacion	
	    		     locale = getResources().getConfiguration().locale.toString();
	 	    		 interstitial = (String) object.get("Interstitial");
	 	    		 banner = (String) object.get("Banner");
	 	    		interstitialsec = (String) object.get("Interstitialsec");
	 	    		if(interstitial!=null)TIPOANUNCIO = interstitial;
	 	    		if(banner!=null)TIPOBANNER = banner;
	 	    		if(interstitialsec!=null)TIPOANUNCIOSEC = interstitialsec;
	 	    		url= (String) object.get("Url");
	 	    		activo= (Boolean) object.get("Activo");
	 	    		pais= (String) object.get("Pais");
	 	    		tipoaviso= (String) object.get("Tipoaviso");
	    		 }catch (Exception e1) {inicia_principal();return;}
	    		 // The notice is considered only while "primeraVez" is still true, "Activo" is
	    		 // true and "Pais" is non-empty.
	    		 if(prefe.getBoolean("primeraVez", true) != true || activo==false || pais==null || pais.length()==0){inicia_principal();}
	    		 else{
	    		    String[]  listaPaises = pais.split(",");
	    		    boolean existe = false;	 
	    		    // The loop stops at the first match.
	    		    for(int i=0;i<listaPaises.length && !existe;i++){
	    		    	if(locale.contains(listaPaises[i]) || "todos".equals(listaPaises[i]))existe = true;
	    		    }
	                   if(existe){
	    				// The flag is cleared only when the notice is actually shown, so a launch
	    				// that opened Principal instead checks again next time.
	    				prefe.edit().putBoolean("primeraVez", false).commit();
	    				inicia_aviso();
	    			}
	    			else inicia_principal();		
	    		 }
	    		}
		      else{ // En caso de error tambien iniciamos la aplicacion
		    	  pDialog.dismiss();
		    	  inicia_principal();
		      }
	    		
	    }
	});
	}else{
		pDialog.dismiss();
		  inicia_principal();}
	}catch(Exception e1){pDialog.dismiss();
	  inicia_principal();}
	    
	   }
	 
	@SuppressLint("NewApi") 
   public void inicia_aviso(){
	// setFinishOnTouchOutside exists from API 11, so older devices skip it. Where it runs, the
	// notice cannot be dismissed by touching outside it.
	if(Build.VERSION.SDK_INT  >= 11)setFinishOnTouchOutside(false);
	 setContentView(R.layout.aviso);
	 // "1" selects the new-version text. Any other value, including null, selects the
	 // recommendation text.
	 if("1".equals(tipoaviso)){
	  titulo = "Oops";	
	  contenido = "There is a new version available more optimized for Android > 2.3 and have more features \nDonwload the new version\nIts FREE";
	  	// Each test is a substring check on the whole locale string and none is exclusive, so the
	  	// last matching line wins over earlier ones.
	  	if(locale.contains("es"))contenido = "Hay una nueva version disponible mas optimizada para Android > 2.3 y tiene mas opciones.\nDescarga la nueva version\nEs Gratis !";
	  	if(locale.contains("fr"))contenido = "Une nouvelle version améliorée avec plus d'options est disponible pour Android > 2.3.\nTélécharge la nouvelle version.\nC'est gratuit !";
	  	if(locale.contains("ru"))contenido = "Существует новая версия более оптимальная для Андроида >2.3 имеет больше инструментов.\nСкачай новую версию бесплатно.!";
	  	if(locale.contains("it"))contenido = "É disponibile una nuova versione ottimizzata per Android > 2.3 possiede piú strumenti\nScarica la nuova versione.\nè gratis!";
	  	if(locale.contains("uk"))contenido = "Доступна нова, бiльш оптимiзована версiя для Андроiд >  2.3 яка маэ бiльше инструментiв.\nЗавантажуй нову версiю.";
	  	if(locale.contains("tr"))contenido = "Daha fazla Android> 2.3 daha fazla araç var için optimize edilmiş mevcut yeni bir sürümü var.\nYeni sürümünü indirin.\nBu Bedava var.";
	  	if(locale.contains("pl"))contenido = "Jest nowa , zoptymalizowana  wersja dla systemu Android> 2.3 ma więcej narzędzi.\nPobierz nową wersję.\nZa darmo";
	  	if(locale.contains("bg"))contenido = "Налице е нова  оптимизирана версия за Android> 2.3 има повече инструменти.\nИзтеглете новата версия.\nБезплатно.";
	  	if(locale.contains("pt"))contenido = "Há uma nova versão disponível mais otimizado para Android> 2.3 e tem mais opções\nBaixe a nova versão\nÉ grátis!";
	  	if(locale.contains("de"))contenido = "Es gibt eine neue Version optimiert für Android> 2.3 verfügbar, die weitere Optionen hast.\nDownloaden Sie die neue Version\nEs ist kostenlos!";
	  boton = "OK";}
	 else{
		 	titulo = "Stop";	
		 	contenido = "You need to download this other application if you like free applications.\nWe recommend it";
		    if(locale.contains("es"))contenido = "Tú necesitas descargar esta otra aplicacion si te gustan las aplicaciones gratuitas .\nTe la recomendamos";
		    if(locale.contains("fr"))contenido = "Vous devez télécharger cette autre application si vous aimez les applications gratuites.\nNous recommandons";
		    if(locale.contains("ru"))contenido = "Вы должны скачать этот другое приложение, если Вам нравится бесплатных приложений.\nМы рекомендуем его";
		    if(locale.contains("it"))contenido = "È necessario scaricare altre applicazioni, se volete applicazioni gratuite.\nLo consigliamo";
		    if(locale.contains("uk"))contenido = "Ви повинні завантажити цей інший додаток, якщо Вам подобається безкоштовних додатків.\nМи рекомендуємо його";
		    if(locale.contains("tr"))contenido = "Sen ücretsiz uygulamalar isterseniz bu diğer uygulamayı indirmeniz gerekir.\nBiz bunu tavsiye";
		    if(locale.contains("pl"))contenido = "Należy pobrać tę inną aplikację, jeśli lubisz darmowe aplikacje.\nPolecamy";
		    if(locale.contains("bg"))contenido = "Вие трябва да изтеглите тази друга заявка, ако искате безплатни приложения.\nНие го препоръчвам";
		    if(locale.contains("pt"))contenido = "Você precisa baixar este outro aplicativo se você gosta de aplicações gratuitas.\nRecomendamos";
		    if(locale.contains("de"))contenido = "Sie müssen diese andere Anwendung herunterladen, wenn Sie kostenlose Anwendungen wie.\nWir empfehlen";
		    boton = "OK";
	 }
	    // These lookups depend on setContentView above having inflated the aviso layout.
	    tituloView = (TextView) findViewById(R.id.titulo); 
	    contenidoView = (TextView) findViewById(R.id.contenido); 
	    aceptar = (Button) findViewById(R.id.ok);
	    cancelar = (ImageView) findViewById(R.id.button_close);
	    tituloView.setText(titulo); 
	    contenidoView.setText(contenido);
	    aceptar.setText(boton); 
	    aceptar.setOnClickListener(this);
	    cancelar.setOnClickListener(this);
	    // The close button stays hidden and unclickable until the delayed task below runs.
	    cancelar.setVisibility(View.GONE);
	    cancelar.setClickable(false);
	    Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() {
	       @Override 
	       public void run() {
	    	   cancelar.setVisibility(View.VISIBLE);
	    	   cancelar.setClickable(true);
	     } 
	      }, 2000);
	   }
	      
	 /**
	  * finish removes this screen, so back from Principal does not return to the notice.
	  */
	 public void inicia_principal(){
      	Intent i = new Intent(getApplicationContext(),Principal.class);
       	startActivity(i);
       	finish();
	   }
   
	 /**
	  * Both the OK button and the close image use this listener, told apart by view id.
	  */
	 public void onClick(View v){
         switch(v.getId()){
           case R.id.ok: lanza_boton();break;
           case R.id.button_close: inicia_principal();break;
         }
     }
     
  public void lanza_boton(){
  // Request code 1 is what onActivityResult checks to move on to Principal.
  Intent intent = new Intent(Intent.ACTION_VIEW); 
   try{
    // If building or launching the intent for "Url" throws, a bare VIEW intent is started instead;
    // if nothing handles that either, Principal opens.
    intent.setData(Uri.parse(url));
    startActivityForResult(intent, 1);}      
   catch(Exception e){ 
	Intent intent1 = new Intent(Intent.ACTION_VIEW);
	try{
	startActivityForResult(intent1, 1);}
	catch(ActivityNotFoundException e1){inicia_principal();}}
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Whatever result the viewer returns, Principal opens once it comes back.
      if (requestCode == 1) inicia_principal();
  } 
  public void onBackPressed(){
  // super finishes this activity; Principal is still started afterwards.
  super.onBackPressed();
  inicia_principal();
  }
  
  protected void onStart() {
      super.onStart();
      // This pairs with activityStop in onStop so the analytics library sees each visible period
      // of this screen.
      EasyTracker.getInstance(this).activityStart(this);
      }

  protected void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
     }

 private boolean isInternetAllowed(Activity activity) {
     ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
     NetworkInfo ni = cm.getActiveNetworkInfo();
     // getActiveNetworkInfo returns null when no network is active, which counts as no internet
     // here.
     return ni != null && ni.isAvailable() && ni.isConnected();
 }
 
	public void lanza_broadcast(){
	/* Iniciamos broadcast */
	    prefe=PreferenceManager.getDefaultSharedPreferences(this);
	    // The flag is written before sending, so the explicit broadcast to ReceiverBootCompleted
	    // goes out once per install, until app data is cleared.
	    if(prefe.getBoolean("primeraVezBroad", true)){
		  prefe.edit().putBoolean("primeraVezBroad", false).commit();
		  Intent arranque = new Intent(this, ReceiverBootCompleted.class);
		  sendBroadcast(arranque);
	    }
	}
}
