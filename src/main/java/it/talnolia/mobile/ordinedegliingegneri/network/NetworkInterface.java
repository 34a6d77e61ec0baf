/*
 * Declares the server calls as a Retrofit service. Each method returns a Call that the caller
 * enqueues or executes. Bodies and answers are converted with the Gson converter that
 * NetworkManager installs. List calls page with a from/to window, and the two uploads are
 * multipart forms.
 */
package it.talnolia.mobile.ordinedegliingegneri.network;

import java.util.List;

import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.dao.Attivita;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.dao.HomeFeed;
import it.talnolia.mobile.ordinedegliingegneri.dao.InfoOrdine;
import it.talnolia.mobile.ordinedegliingegneri.dao.Notizia;
import it.talnolia.mobile.ordinedegliingegneri.network.request.AnnullaIscrizioneRequest;
import it.talnolia.mobile.ordinedegliingegneri.network.request.IscrizioneRequest;
import it.talnolia.mobile.ordinedegliingegneri.network.request.LoginRequest;
import it.talnolia.mobile.ordinedegliingegneri.network.request.ResetPasswordRequest;
import it.talnolia.mobile.ordinedegliingegneri.network.request.RichiediInfo;
import it.talnolia.mobile.ordinedegliingegneri.network.responses.BaseResponse;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The server's REST calls. Paths are relative to NetworkManager.BASE_URL, except the two uploads,
 * which are relative to BASE_URL without "/v1".
 */
public interface NetworkInterface {

    /**
     * On success the body is the user record; a failed call's error body can be read with
     * NetworkErrorHandler.
     */
    @POST("login")
    Call<AnagraficaCompactApp> postLogin(@Body LoginRequest request);

    @POST("resetpassword")
    Call<BaseResponse> postResetPassword(@Body ResetPasswordRequest request);

    @GET("home")
    Call<List<HomeFeed>> getHome();

    /**
     * Items from index from (included) to to (excluded).
     */
    @GET("corsi")
    Call<List<CompactAppAttivita>> getCorsi(@Query("from") int from, @Query("to") int to);

    @GET("corsi/{id}")
    Call<Attivita> getCorso(@Path("id") int idAttivita, @Query("idanagrafica") Integer idAnagrafica);

    @POST("iscrizioni")
    Call<BaseResponse> postIscrizione(@Body IscrizioneRequest request);

    /**
     * Same body as postIscrizione, sent to the queue path.
     */
    @POST("iscrizioni/coda")
    Call<BaseResponse> postIscrizioneCoda(@Body IscrizioneRequest request);

    @POST("iscrizioni/annulla")
    Call<BaseResponse> postAnnullaIscrizione(@Body AnnullaIscrizioneRequest request);

    @GET("iscrizioni/{iscid}")
    Call<CompactAppAttivita> getIscrizione(@Path("iscid") Integer iscid);

    /**
     * Paged like getCorsi; the next window starts at the previous to.
     */
    @GET("anagrafiche/{id}/iscrizioni")
    Call<List<CompactAppAttivita>> getIscrizioni(@Path("id") Integer idAnagrafica, @Query("from") int from, @Query("to") int to);

    @GET("notizie")
    Call<List<Notizia>> getNotizie(@Query("from") int from, @Query("to") int to);

    @GET("infoordine")
    Call<InfoOrdine> getInfoOrdine();

    @POST("richiestainfo")
    Call<BaseResponse> postRichiestaInfo(@Body RichiediInfo request);

    @Multipart
    @POST("UploadPagamentoServlet")
    Call<BaseResponse> postFilePagamento(@Part MultipartBody.Part file, @Part("iscid") RequestBody iscid);

    /**
     * platform and id are sent as text parts beside the image file.
     */
    @Multipart
    @POST("UploadImmagineServlet")
    Call<BaseResponse> postProfileImage(@Part MultipartBody.Part file, @Part("platform") RequestBody platform, @Part("id") RequestBody idAnagrafica);
}
