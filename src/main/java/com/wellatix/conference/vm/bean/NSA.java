/*
 * Serializable payload holding client identification (token, client, version, IP, identity code,
 * member id), one VisitInfo and a list of RouteTracks points. Each level keeps its data in public
 * fields with capitalised names and also has plain getters and setters that read and write those
 * same fields, with no checks or conversion. All values, including times and coordinates, are
 * Strings, so any parsing or validation is left to the caller.
 */
package com.wellatix.conference.vm.bean;

import java.io.Serializable;
import java.util.List;

public class NSA implements Serializable{

    /**
     * MToken : @#$%
     * Client : 客户端代号
     * Version : 版本
     * IP : IP地址
     * IdentityCode : 身份识别码
     * MemberID : 业务员ID
     * VisitInfo : {"VisitCustomer":"拜访客户","VisitName":"拜访名称","VisitTitle":"拜访主题","VisitNotes":"拜访说明","EndTime":"拜访结束时间","GPSImageURL":"GPS图片链接","StartAddress":"起始地址","EndAddress":"终点地址"}
     * RouteTracks : [{"VisitInfoID":"拜访信息ID","CreateTime":"轨迹生成时间","Longitude":"经度","latitude":"纬度"}]
     */

    public String MToken;
    public String Client;
    public String Version;
    public String IP;
    public String IdentityCode;
    public String MemberID;
    /**
     * The field shares its name with the nested type; Java keeps types and variables apart, so
     * VisitInfo here names the type, while inside NSA an expression such as VisitInfo.VisitName
     * reads this field.
     */
    public VisitInfo VisitInfo;
    /**
     * No list is created here, so it stays null until setRouteTracks or a direct assignment;
     * callers should check before iterating.
     */
    public List<RouteTracks> RouteTracks;

    /**
     * These accessors return and assign the public fields directly, so reads and writes through
     * either path see the same value.
     */
    public String getMToken() {
        return MToken;
    }

    public void setMToken(String MToken) {
        this.MToken = MToken;
    }

    public String getClient() {
        return Client;
    }

    public void setClient(String Client) {
        this.Client = Client;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getIdentityCode() {
        return IdentityCode;
    }

    public void setIdentityCode(String IdentityCode) {
        this.IdentityCode = IdentityCode;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
    }

    public VisitInfo getVisitInfo() {
        return VisitInfo;
    }

    public void setVisitInfo(VisitInfo VisitInfo) {
        this.VisitInfo = VisitInfo;
    }

    public List<RouteTracks> getRouteTracks() {
        return RouteTracks;
    }

    public void setRouteTracks(List<RouteTracks> RouteTracks) {
        this.RouteTracks = RouteTracks;
    }

    /**
     * A non-static inner class: creating one needs an enclosing NSA (outer.new VisitInfo()), and
     * each instance keeps a hidden reference to it, so serialising a VisitInfo also writes that
     * NSA.
     */
    public class VisitInfo implements Serializable{
        /**
         * VisitCustomer : 拜访客户
         * VisitName : 拜访名称
         * VisitTitle : 拜访主题
         * VisitNotes : 拜访说明
         * EndTime : 拜访结束时间
         * GPSImageURL : GPS图片链接
         * StartAddress : 起始地址
         * EndAddress : 终点地址
         */

        public String VisitCustomer;
        public String VisitName;
        public String VisitTitle;
        public String VisitNotes;
        /**
         * The end time is kept as free text; nothing here checks its format.
         */
        public String EndTime;
        public String GPSImageURL;
        public String StartAddress;
        public String EndAddress;

        public String getVisitCustomer() {
            return VisitCustomer;
        }

        public void setVisitCustomer(String VisitCustomer) {
            this.VisitCustomer = VisitCustomer;
        }

        public String getVisitName() {
            return VisitName;
        }

        public void setVisitName(String VisitName) {
            this.VisitName = VisitName;
        }

        public String getVisitTitle() {
            return VisitTitle;
        }

        public void setVisitTitle(String VisitTitle) {
            this.VisitTitle = VisitTitle;
        }

        public String getVisitNotes() {
            return VisitNotes;
        }

        public void setVisitNotes(String VisitNotes) {
            this.VisitNotes = VisitNotes;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getGPSImageURL() {
            return GPSImageURL;
        }

        public void setGPSImageURL(String GPSImageURL) {
            this.GPSImageURL = GPSImageURL;
        }

        public String getStartAddress() {
            return StartAddress;
        }

        public void setStartAddress(String StartAddress) {
            this.StartAddress = StartAddress;
        }

        public String getEndAddress() {
            return EndAddress;
        }

        public void setEndAddress(String EndAddress) {
            this.EndAddress = EndAddress;
        }
    }

    /**
     * Also a non-static inner class, so each track point is tied to an NSA instance in the same
     * way as VisitInfo.
     */
    public class RouteTracks implements Serializable{
        /**
         * VisitInfoID : 拜访信息ID
         * CreateTime : 轨迹生成时间
         * Longitude : 经度
         * latitude : 纬度
         */

        public String VisitInfoID;
        public String CreateTime;
        /**
         * Both coordinates are Strings; the field latitude is lowercase while Longitude is
         * capitalised, which matters wherever fields are matched by name.
         */
        public String Longitude;
        public String latitude;

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String Longitude) {
            this.Longitude = Longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getVisitInfoID() {
            return VisitInfoID;
        }

        public void setVisitInfoID(String VisitInfoID) {
            this.VisitInfoID = VisitInfoID;
        }
    }
}
