/*
 * Checks that the Gson from GsonModule, used through ResponseJsonMapper, turns each item of an
 * article list response into the model subclass its postTypeId picks and fills that model's fields
 * from the JSON's differently named keys.
 */
package jp.melvoza.girlspic.plus.di.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.MovieArticle;
import jp.melvoza.girlspic.plus.model.PhotoArticle;
import jp.melvoza.girlspic.plus.net.dto.response.ArticleList;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;

@RunWith(RobolectricTestRunner.class)
public class GsonModuleTest {

    @Test
    public void articlesBecomeTheModelOfTheirPostType() {
        // The first item, postTypeId 1, carries photo fields; the second, postTypeId 2, carries
        // movie fields and leaves out user and category.
        String json = "{\"statusCode\":200,\"data\":["
                + "{\"globalId\":7,\"postTypeId\":1,\"status\":0,\"description\":\"d\",\"imageUrl\":\"i\","
                + "\"formatTime\":\"t\",\"tags\":[\"a\"],\"totalLike\":3,\"totalPlus\":4,\"like\":true,\"plus\":false,"
                + "\"myPostImage\":true,\"user\":{\"id\":5,\"name\":\"u\",\"profileImageUrl\":\"p\"},"
                + "\"category\":{\"categoryId\":2,\"name\":\"hair\"}},"
                + "{\"globalId\":8,\"postTypeId\":2,\"title\":\"m\",\"urlTitle\":\"m-u\",\"thumbnailUrl\":\"th\","
                + "\"videoHlsUrl\":\"v.m3u8\",\"viewCnt\":9}]}";
        ArticleList list = new ResponseJsonMapper(new GsonModule().getGson()).transformResponse(json, ArticleList.class);

        // The cast itself checks the subclass; totalLike 3 and totalPlus 4 should arrive as
        // likeCnt and plusCnt, and like, plus and myPostImage as isLike, isPlus and isMyPost.
        PhotoArticle photo = (PhotoArticle) list.data.get(0);
        assertEquals(ArticleType.IMAGE, photo.articleType);
        assertEquals(7, photo.globalId);
        assertEquals(3, photo.likeCnt);
        assertEquals(4, photo.plusCnt);
        assertTrue(photo.isLike && !photo.isPlus && photo.isMyPost);
        assertEquals(5, photo.user.id);
        assertEquals(2, photo.category.categoryId);
        assertEquals("a", photo.tags.get(0));

        // Index 1 holds the second JSON item, so list order follows the response.
        MovieArticle movie = (MovieArticle) list.data.get(1);
        assertEquals(ArticleType.MOVIE, movie.articleType);
        assertEquals("v.m3u8", movie.videoHlsUrl);
        assertEquals(9, movie.viewCnt);
    }
}
