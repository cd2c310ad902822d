package host;

import android.net.Uri;

import com.parse.Parse;
import com.parse.http.ParseHttpRequest;
import com.parse.http.ParseHttpResponse;
import com.parse.http.ParseNetworkInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * Stand-in for the Parse backend, which can't be had here. It answers the SDK's class queries on
 * this machine from the JSON file named by the system property parse.objects, for instance
 * {"Aviso":[{"objectId":"QO5lp9I6va","Activo":true,...}]}: the objects of the queried class whose
 * fields equal those of the query's where, as {"results":[...]}, and an empty list when the file or
 * the object is not there. No request leaves the machine.
 */
public class ServidorParseLocal implements ParseNetworkInterceptor {

	private static ServidorParseLocal instancia;

	/**
	 * Puts the SDK back as a new process finds it, then adds this backend once. Call it before
	 * the app initializes Parse.
	 */
	public static void registrar() throws Exception {
		// La cola de peticiones pendientes se queda sin cerrar: la nueva ejecucion hace otra
		Field cola = Parse.class.getDeclaredField("eventuallyQueue");
		cola.setAccessible(true);
		cola.set(null, null);
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
		if (instancia == null) {
			instancia = new ServidorParseLocal();
			Parse.addParseNetworkInterceptor(instancia);
		}
	}

	@Override
	public ParseHttpResponse intercept(Chain chain) throws IOException {
		ParseHttpRequest request = chain.getRequest();
		Uri uri = Uri.parse(request.getUrl());
		JSONArray results = new JSONArray();
		try {
			String fichero = System.getProperty("parse.objects");
			int clase = uri.getPathSegments().indexOf("classes");
			if (fichero != null && Files.exists(Paths.get(fichero)) && clase >= 0) {
				// El SDK manda la consulta por POST con "_method":"GET", y el where en el cuerpo
				String where = uri.getQueryParameter("where");
				if (request.getBody() != null) {
					ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
					request.getBody().writeTo(cuerpo);
					where = new JSONObject(cuerpo.toString("UTF-8")).optString("where", null);
				}
				JSONObject filtro = new JSONObject(where == null ? "{}" : where);
				JSONArray objetos = new JSONObject(new String(Files.readAllBytes(Paths.get(fichero)),
						StandardCharsets.UTF_8)).optJSONArray(uri.getPathSegments().get(clase + 1));
				for (int i = 0; objetos != null && i < objetos.length(); i++) {
					if (coincide(objetos.getJSONObject(i), filtro)) {
						results.put(objetos.getJSONObject(i));
					}
				}
			}
			byte[] body = new JSONObject().put("results", results).toString().getBytes(StandardCharsets.UTF_8);
			return new ParseHttpResponse.Builder().setStatusCode(200).setContentType("application/json")
					.setTotalSize(body.length).setContent(new ByteArrayInputStream(body)).build();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static boolean coincide(JSONObject objeto, JSONObject where) throws JSONException {
		for (Iterator<String> campos = where.keys(); campos.hasNext();) {
			String campo = campos.next();
			if (!where.get(campo).equals(objeto.opt(campo))) {
				return false;
			}
		}
		return true;
	}
}
