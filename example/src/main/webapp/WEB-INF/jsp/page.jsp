<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Example</title></head>
<body><p>Hello, <c:out value="${name}"/>, from a JSP view.</p></body>
</html>
