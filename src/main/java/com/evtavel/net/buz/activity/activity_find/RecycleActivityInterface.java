package com.evtavel.net.buz.activity.activity_find;

/**
 * 类描述:提供给子Fragment调用帖子删除和置顶相关问题
 */
public interface RecycleActivityInterface {

    //参数1:之前置顶的帖子id//很可能为"" 参数2:当前设置的置顶的帖子id 3:设置的置顶帖子名称,4:设置的置顶帖子图片,5:位置
    void upDataTopPosts(String postsTopId, String postsId, String title, String image,int position);

    //参数:帖子id 返回是否需要重新获取数据
    boolean checkTopData(String id);
    //重新计算展示置顶帖子
    void calDataTopPostes(String posId);
    //设置帖子数量
    void changePostNum(boolean add);
    //初始化置顶帖子数据 获取成功-展示 获取失败-影藏
    void initTopData();
    //判断是否影藏了置顶帖子数据,点击进入详情发现不存在了,返回true 不处理,否则 通知界面调整
    boolean checkTopSize();
}
