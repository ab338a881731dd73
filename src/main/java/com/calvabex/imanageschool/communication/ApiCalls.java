/*
 * Declares two Retrofit endpoints that post homework feedback; each returns a Call that must be
 * executed or enqueued and yields an UploadAssignModel.
 */
package com.calvabex.imanageschool.communication;

import com.calvabex.imanageschool.Model.UploadAssignModel;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiCalls {

    /**
     * The five named parts are text bodies. Retrofit requires an unnamed part to be
     * MultipartBody.Part, so the list carries ready-built file parts.
     */
    @Multipart
    @POST(ApiConstants.feedback)
    Call<UploadAssignModel> sendfile(@Part("comment") RequestBody comment,
                                     @Part("userId") RequestBody userId,
                                     @Part("homeworkId") RequestBody homeworkId,
                                     @Part("RespectiveId") RequestBody RespectiveId,
                                     @Part("CampusId") RequestBody CampusId,
                                     @Part ArrayList<MultipartBody.Part> multipartArrayList);

    /**
     * Sends fields form-encoded under the lower-case key respectiveId, unlike RespectiveId in
     * sendfile, so each name must match what its endpoint expects.
     */
    @FormUrlEncoded
    @POST("SaveHomeworkComment")
    Call<UploadAssignModel> uploadComment(@Field("homeworkId") String homeworkId,
                                          @Field("comment") String comment,
                                          @Field("userId") String userId,
                                          @Field("fullName") String fullname,
                                          @Field("userType") String userType,
                                          @Field("respectiveId") String respectiveId);


}
