/*
 * Declares, for Retrofit, the backend HTTP calls for likes, health articles, clocks, the health
 * ring, comments, replies and user profile updates. Each method returns an RxJava Observable that
 * performs the request when subscribed and emits the response parsed into a JsonBean, JsonList or
 * JsonPage wrapper. Query arguments are appended to the URL, while Clock, Comment, Reply and User
 * arguments are sent as the request body through the converter configured on the Retrofit
 * instance.
 */
package unnamed;

import com.belviren.drink.bean.Clock;
import com.belviren.drink.bean.Comment;
import com.belviren.drink.bean.CommentVo;
import com.belviren.drink.bean.Healthdoc;
import com.belviren.drink.bean.JsonBean;
import com.belviren.drink.bean.JsonList;
import com.belviren.drink.bean.JsonPage;
import com.belviren.drink.bean.Reply;
import com.belviren.drink.bean.ReplyVo;
import com.belviren.drink.bean.Ring;
import com.belviren.drink.bean.User;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Paths without a leading slash, such as likes or clock/save, are resolved under the base URL's
 * full path, while those with one, such as /healthdoc/likeNum, replace that path and hang off the
 * host root, so both forms reach the same prefix only when the base URL has no path. Retrofit
 * leaves null query values out of the URL, which matters for the boxed Long and Integer
 * parameters. Paging uses pi/ps on some endpoints and pageIndex/pageSize on others, and the three
 * like calls share the userId, objectType and objectId triple.
 */
public interface DrinkService {
    /*点赞*/
    /**
     * 保存点赞
     */
    @POST("likes")
    Observable<JsonBean> likessave(@Query("userId") String userId, @Query("objectType") Integer objectType, @Query("objectId") Long objectId);

    /**
     * 取消点赞
     */
    @DELETE("likes")
    Observable<JsonBean> deletelikes(@Query("userId") String userId, @Query("objectType") Integer objectType, @Query("objectId") Long objectId);

    /**
     * 是否点赞
     */
    @GET("likes")
    Observable<JsonBean> isLiked(@Query("userId") String userId, @Query("objectType") Integer objectType, @Query("objectId") Long objectId);


    /*健康文章*/
    /**
     * 分页健康文章
     */
    @GET("healthdoc/findPage")
    Observable<JsonPage<Healthdoc>> healthdocfindPage(@Query("pi") Long pi, @Query("ps") Long ps);

    /**
     * 文章点赞数
     */
    @GET("/healthdoc/likeNum")
    Observable<JsonBean<Integer>> findDocLikeNum(@Query("id") long id);

    /**
     * 文章评论数
     */
    @GET("/healthdoc/commentNum")
    Observable<JsonBean<Integer>> findDocCommentNum(@Query("id") long id);


    /*闹钟*/
    /**
     * 保存闹钟
     */
    @POST("clock/save")
    Observable<JsonBean<Clock>> saveclock(@Body Clock bean);

    /**
     * 修改闹钟
     */
    @PUT("clock/update")
    Observable<JsonBean<Clock>> updateclock(@Body Clock bean);

    /**
     * 删除闹钟
     */
    @DELETE("clock/delete")
    Observable<JsonBean> deleteclock(@Query("cid") Long cid);

    /**
     * 分页闹钟
     */
    @GET("clock/findPage")
    Observable<JsonList<Clock>> clockfindPage(@Query("uid") String uid,@Query("pi") Long pi, @Query("ps") Long ps);


    /*健康圈*/
    /**
     * 分页健康圈
     */
    @GET("ring/findAll")
    Observable<JsonPage<Ring>> ringfindAll(@Query("pi") Long pi, @Query("ps") Long ps);


    /*评论*/
    /**
     * 保存评论
     */
    @POST("comment")
    Observable<JsonBean> savecomment(@Body Comment bean);

    /**
     * 查看评论点赞数
     */
    @GET("/comment/likeNum")
    Observable<JsonBean<Integer>> findCommentLikeNum(@Query("id") long id);

    /**
     * 查看评论被回复数
     */
    @GET("/comment/replyNum")
    Observable<JsonBean<Integer>> findCommentReplyNum(@Query("id") long id);

    /**
     * 获取指定文章评论列表
     */
    @GET("comment")
    Observable<JsonList<CommentVo>> findHealthdocComment(@Query("objectType") Integer objectType, @Query("objectId") Long objectId, @Query("pageIndex") Long pageindex, @Query("pageSize") Long pagesize, @Query("userId") String userid);

    /**
     * 删除评论
     */
    @DELETE("comment")
    Observable<JsonBean> deletecomment(@Query("id") Long commentid, @Query("userId") String userid);


    /*回复*/
    /**
     * 回复
     */
    @POST("reply")
    Observable<JsonBean> reply(@Body Reply bean);

    /**
     * 查看回复点赞数
     */
    @GET("/reply/likeNum")
    Observable<JsonBean<Integer>> findReplyLikeNum(@Query("id") long id);

    /**
     * 分页查看指定评论下的所有回复
     */
    @GET("reply")
    Observable<JsonList<ReplyVo>> findReplyFromComment(@Query("commentId") Long commentid, @Query("pageIndex") Long pageindex, @Query("pageSize") Long pagesize, @Query("userId") String userid);

    /**
     * 删除回复
     */
    @DELETE("reply")
    Observable<JsonBean> deletereply(@Query("id") Long replyid, @Query("userId") String userid);

    /**
     * 修改用户信息
     */
    @POST("user/updateUserclientbody")
    Observable<JsonBean<User>> updateUserclientbody(@Body User body);

}
