/*
 * Wraps a parsed response, holding its status, raw text and cache entry, as a ParsedResult. The
 * nested builder passes the response string to the base parser, and its create hook forwards to
 * createResult, which alone calls the private constructor.
 */
package android.support.v7;

import com.privito.sdk.mediation.ResponseStatus;

/**
 * 解析後のレスポンス
 */
public class ParsedResult extends BaseResponse {
    /**
     * Private, so the builder is the only way to obtain an instance.
     */
    private ParsedResult(ResponseStatus status, String xml, com.privito.sdk.banner.CacheEntry priority) {
        super(status, xml, priority);
    }

    /**
     * レスポンス文字列を解析して {@link ParsedResult} を生成するビルダー
     */
    public static class ParsedResultBuilder extends BaseResponse.Parser {	
		@Override
		protected Object create(ResponseStatus status, String raw, com.privito.sdk.banner.CacheEntry entity) {			
			return createResult(status, raw, entity);
		}
    	
        /**
         * コンストラクタ
         * 
         * @param xml 解析するレスポンス文字列
         * @throws ApiException 解析に失敗した場合にスローされる
         */
        public ParsedResultBuilder(final String xml) throws ApiException {
            super(xml);
        }
        
        protected ParsedResult createResult(ResponseStatus status, String raw, com.privito.sdk.banner.CacheEntry entity) {
        	return new ParsedResult(status, raw, entity);
        };
    }
}
