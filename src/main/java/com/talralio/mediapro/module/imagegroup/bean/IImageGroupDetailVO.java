package com.talralio.mediapro.module.imagegroup.bean;

import com.talralio.mediapro.module.collection.interfaces.ICollectionAble;
import com.talralio.mediapro.module.comment.interfaces.ICommentAble;
import com.talralio.mediapro.module.imagegroup.data.ImageGroupItemVO;
import com.talralio.mediapro.module.share.interfaces.IShareAble;

import java.util.ArrayList;

/**
 * 图集详情：标题、图片列表、起始位置，以及评论/收藏/分享对象（默认取自身实现的接口）
 */
public interface IImageGroupDetailVO {

    String getIImageGroupTitle();

    ArrayList<ImageGroupItemVO> getIImageGroupLIST();

    default int getIImageGroupCurrentIndex() {
        return 0;
    }

    default ICommentAble getIImageGroupCommentAble() {
        return this instanceof ICommentAble ? (ICommentAble) this : null;
    }

    default ICollectionAble getIImageGroupCollectionAble() {
        return this instanceof ICollectionAble ? (ICollectionAble) this : null;
    }

    default IShareAble getIImageGroupShareAble() {
        return this instanceof IShareAble ? (IShareAble) this : null;
    }
}
