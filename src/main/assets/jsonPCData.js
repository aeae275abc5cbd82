[
{"pid":1,"pname":"北京","citys":[{"cid":101,"cname":"北京"}]},
{"pid":9,"pname":"上海","citys":[{"cid":901,"cname":"上海"}]},
{"pid":10,"pname":"江苏","citys":[{"cid":1001,"cname":"南京"},{"cid":1002,"cname":"苏州"},{"cid":1003,"cname":"无锡"}]},
{"pid":11,"pname":"浙江","citys":[{"cid":1101,"cname":"杭州"},{"cid":1102,"cname":"宁波"},{"cid":1103,"cname":"温州"}]},
{"pid":19,"pname":"广东","citys":[{"cid":1901,"cname":"广州"},{"cid":1902,"cname":"深圳"},{"cid":1903,"cname":"东莞"}]}
]
