/*
 * Base address that RetrofitUtils reads when it builds its Retrofit instance.
 */
package cn.calrivel.app.http;

class HttpConfig {

    static String BASE_URL = "https://api.example"; // 正式服地址
}
