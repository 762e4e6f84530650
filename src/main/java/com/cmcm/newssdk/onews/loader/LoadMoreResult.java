/*
 * Result of a load-more call: it wraps the server response, adopts its item list, and uses a
 * status code to tell callers whether more pages exist (1 by default, 2 empty, 3 done, 4 failed).
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.NewsListResponse;

public class LoadMoreResult extends LoadResult {
    public int status = 1;

    public NewsListResponse result;

    /**
     * Only status 2 yields a non-empty message; 1, 3, 4 and any unknown code give an empty string.
     */
    private String getMessage() {
        String message = "";
        switch (status) {
            case 2:
                message = "\u6ca1\u6709\u66f4\u591a\u5185\u5bb9";
                break;
            case 1:
                message = "";
                break;
            case 3:
                message = "";
                break;
            case 4:
                message = "";
                break;
        }

        return message;
    }

    /**
     * A null result leaves the earlier item list in place; otherwise the result's list reference
     * is stored as is.
     */
    public void setResult(NewsListResponse result) {
        this.result = result;
        if (this.result != null) {
            setItems(this.result.getItems());
        }
    }

    public LoadMoreResult setDone() {
        status = 3;
        return this;
    }

    public LoadMoreResult setFailed() {
        status = 4;
        return this;
    }

    /**
     * 是否真的到头了
     */
    public boolean isDone() {
        // Because && binds before ||, this is true when setDone was called or when a response
        // exists whose header reports failure; a null result with status 1 gives false.
        return status == 3 || this.result != null && !(result.getHeader().isSuccess());
    }

    /**
     * Sets status 2 when a successful response carries no items, then reports whether status is 2.
     */
    public boolean isEmpty2() {
        if(result != null && result.getHeader().isSuccess() && result.getItems().isEmpty())
            status = 2;
            return status == 2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append("" + getMessage()).append("\n");
        sb.append("" + (result != null ? "" : "")).append("\n");
        sb.append("" + size()).append("\n");
        return sb.toString();
    }
}
