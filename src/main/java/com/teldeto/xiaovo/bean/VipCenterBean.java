/*
 * Member center reply. result.userInfo lists the memberships the user holds, and result.memberList
 * groups the packages on offer under a day label. Each package row reports item type 1, so it can
 * sit under a Level0Item, which reports type 0, in one expandable list.
 */
package com.teldeto.xiaovo.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 会员中心：已开通的会员和可订购的会员包 (interface/member/core)
 */
public class VipCenterBean extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<UserInfoEntity> userInfo;
        private List<MemberListBean> memberList;

        public List<UserInfoEntity> getUserInfo() {
            return userInfo;
        }

        public List<MemberListBean> getMemberList() {
            return memberList;
        }

        public static class UserInfoEntity {
            private String memberId;
            private String memberName;
            private String endTime;
            /**
             * remainder is an int and endTime is a string. Nothing here derives one from the
             * other.
             */
            private int remainder;

            public String getMemberId() {
                return memberId;
            }

            public String getMemberName() {
                return memberName;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getRemainder() {
                return remainder;
            }
        }

        public static class MemberListBean {
            /**
             * day labels one group of packages, and list holds that group's rows.
             */
            private String day;
            private List<ListBean> list;

            public String getDay() {
                return day;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * 会员包，在展开列表中是类型 1 的子项
             */
            public static class ListBean implements MultiItemEntity {
                private String memberId;
                private String memberName;
                private String descript;
                /**
                 * memberStatus is a raw int returned as stored.
                 */
                private int memberStatus;

                public String getMemberId() {
                    return memberId;
                }

                public String getMemberName() {
                    return memberName;
                }

                public String getDescript() {
                    return descript;
                }

                public int getMemberStatus() {
                    return memberStatus;
                }

                @Override
                public int getItemType() {
                    // This must differ from Level0Item's type 0, so the adapter can tell group
                    // rows from package rows.
                    return 1;
                }
            }
        }
    }
}
